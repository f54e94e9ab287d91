/*
 * Shows a donation dialog with three tappable rows. The first row opens a payment app by its
 * package name, or that app's store page when it is absent. The second opens a payment web page,
 * and the third copies the text of textView3 to the clipboard. The two link rows show
 * ApoioInternet.mensagemInternetOFF when offline, the first only once the app is found missing.
 * Four string fields are read from arguments or saved state in onCreateDialog and written back in
 * onSaveInstanceState under the same keys.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;

public class DialogDonativos extends DialogFragment {
    private String escalaInicial;
    private String colaboradorEscala;
    private String nomeColaborador;
    private String anuidade;

    /**
     * Attaches the bundle as arguments, which the fragment keeps across recreation, so
     * onCreateDialog can read them later.
     */
    public static DialogDonativos criaInstancia(Bundle bundle){
        DialogDonativos instancia = new DialogDonativos();
        instancia.setArguments(bundle);
        return instancia;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the dialog cancelable so it can be closed without the Fechar button.
        this.setCancelable(true);
        //evita teclado mostrar
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // First creation reads the arguments; after recreation the bundle from onSaveInstanceState
        // is used. Missing arguments leave all four fields null.
        if(savedInstanceState == null){
            if(getArguments() != null){
                escalaInicial = getArguments().getString("escalaInicial");
                colaboradorEscala = getArguments().getString("colaboradorEscala");
                nomeColaborador = getArguments().getString("nomeColaborador");
                anuidade = getArguments().getString("anuidade");
            }
        }else {
            escalaInicial = savedInstanceState.getString("escalaInicial");
            colaboradorEscala = savedInstanceState.getString("colaboradorEscala");
            nomeColaborador = savedInstanceState.getString("nomeColaborador");
            anuidade = savedInstanceState.getString("anuidade");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MeuDialogThemeGeral);
        builder.setTitle("Doar");
        builder.setIcon(R.drawable.ic_circle_slice_2);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_dialog_donativos,null);
        builder.setView(view);

        // An AlertDialog button dismisses the dialog after its listener returns, so this empty
        // listener still closes it.
        builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // The listeners below are set on views inside the layout, which the dialog shows through
        // setView.
        final AlertDialog dialog = builder.create();
        LinearLayout linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.linearLayout2);
        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.linearLayout3);
        final TextView textView3 = (TextView) view.findViewById(R.id.textView3);

        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageMbWay = "pt.sibs.android.mbway";
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, which selects the store fallback below.
                Intent shareMbway = getActivity().getPackageManager().getLaunchIntentForPackage(packageMbWay);
                if(shareMbway != null){
                    // The other app starts in a separate task.
                    shareMbway.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(shareMbway);
                }else if(ApoioInternet.isOnLine(getActivity())){
                    Intent intent;
                    // The market scheme resolves only when a store app handles it; otherwise
                    // ActivityNotFoundException falls through to the https page in a browser.
                    try{
                        intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+packageMbWay));
                        startActivity(intent);
                    }catch (ActivityNotFoundException error){
                        intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+packageMbWay));
                        startActivity(intent);
                    }
                }else {
                    ApoioInternet.mensagemInternetOFF(getActivity(),getActivity().findViewById(android.R.id.content));
                }
            }
        });
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the message is shown against the activity's content root instead
                // of opening the link.
                if(ApoioInternet.isOnLine(getActivity())){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.paypal.me/doadorexemplo"));
                    startActivity(intent);
                }else{
                    ApoioInternet.mensagemInternetOFF(getActivity(),getActivity().findViewById(android.R.id.content));
                }
            }
        });
        linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copied text is whatever textView3 shows at tap time.
                String keyNumb = textView3.getText().toString();
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("key",keyNumb);
                // getSystemService may return null, in which case both the copy and the toast are
                // skipped.
                if(clipboardManager != null){
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(getActivity(),"Copiado para área de transferência", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Keys must match those read in onCreateDialog, or the restored fields come back null.
        super.onSaveInstanceState(outState);
        outState.putString("escalaInicial", escalaInicial);
        outState.putString("colaboradorEscala", colaboradorEscala);
        outState.putString("nomeColaborador", nomeColaborador);
        outState.putString("anuidade", anuidade);
    }
}
