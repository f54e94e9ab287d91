/*
 * Shows an about dialog built as an AlertDialog from a layout, with an email link, a site entry,
 * an app versions entry, a contact entry and a share icon, each wired to its own click listener
 * inside onCreateDialog. Two strings, escalaInicial and anuidade, come from the creation arguments
 * on first build and from saved state after recreation, and onSaveInstanceState writes them back
 * under the same keys. Only the versions entry reads them, passing both to Apoio.appNaoAtivada to
 * decide whether the versions screen may open.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import org.jetbrains.annotations.NotNull;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.WebViewAppVersoesActivity;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTelefone;

public class DialogSobre extends DialogFragment {

    /**
     * Filled in onCreateDialog and saved in onSaveInstanceState; both stay null when no arguments
     * were given.
     */
    private String escalaInicial;
    private String anuidade;

    // A Instancia da DialogFragment permite passar Argumentos ao Bundle do "Fragment"...
    public static DialogSobre criaInstancia(Bundle argumentos){

        // Arguments set here stay with the fragment across recreation, so onCreateDialog can read
        // the keys escalaInicial and anuidade when savedInstanceState is null.
        DialogSobre fragmento = new DialogSobre();
        fragmento.setArguments(argumentos);
        return fragmento;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        setCancelable(true); // Classe SuperClasse
        // Keeps the soft keyboard hidden whenever the dialog window takes focus; getDialog() must
        // already be non-null at this point.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        // First build reads the caller's arguments; after recreation the values come from the
        // bundle written by onSaveInstanceState, so the keys in both places must match.
        if(savedInstanceState == null){
            if(getArguments() != null){
                this.escalaInicial = getArguments().getString("escalaInicial");
                this.anuidade = getArguments().getString("anuidade");
            }
        } else {
            this.escalaInicial = savedInstanceState.getString("escalaInicial");
            this.anuidade = savedInstanceState.getString("anuidade");
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        builder.setTitle("Sobre");
        builder.setIcon(R.drawable.information_outline_1);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View parts = inflater.inflate(R.layout.layout_dialog_sobre, null);
        builder.setView(parts);
        // The listener is empty because an AlertDialog button dismisses the dialog by itself after
        // the click.
        builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // The dialog is created before the listeners are attached so the versions listener can
        // capture it and dismiss it.
        final AlertDialog dialog = builder.create();
        final TextView textViewEmail = parts.findViewById(R.id.textView1);
        final TextView textViewSite = parts.findViewById(R.id.textView3);
        final TextView textViewVersoes = parts.findViewById(R.id.textView4);
        final TextView textViewContacto = parts.findViewById(R.id.textView5);
        final ImageView imageViewPartilhar = parts.findViewById(R.id.imageView1);

        final SpannableString s = new SpannableString("autor@correio.example");
        textViewEmail.setText(s);
        textViewEmail.setTextSize(16f);
        textViewEmail.setLinkTextColor(ContextCompat.getColor(getActivity(), R.color.azul_1));
        // Todas as mascaras de ligacao ativas
        textViewEmail.setAutoLinkMask(-1);
        // The movement method is what lets taps on the link spans that Linkify adds act as links.
        textViewEmail.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(s, Linkify.EMAIL_ADDRESSES);

        // -> Acede Site do Developer//
        textViewSite.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // The site opens in whatever app handles ACTION_VIEW only when
                // ApoioInternet.isOnLine reports a connection; otherwise a short toast is shown
                // and the dialog stays open.
                boolean isOnline = ApoioInternet.isOnLine(getActivity());
                if(isOnline){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://site-autor.example/?download=meucalendario"));
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(),"Não existe conetividade com a Internet!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // -> Versões do App//
        textViewVersoes.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // Gate order: Apoio.appNaoAtivada is checked first, then connectivity. When it
                // returns true a long toast is shown and the dialog remains; otherwise the dialog
                // is dismissed on both the online and the offline path.
                boolean appNAFrota = Apoio.appNaoAtivada(escalaInicial,anuidade);
                if(appNAFrota){
                    Toast.makeText(getActivity(),R.string.mensg_63,Toast.LENGTH_LONG).show();
                } else {
                    boolean isOnline = ApoioInternet.isOnLine(getActivity());
                    if(isOnline){
                        Intent versoes = new Intent(getActivity(), WebViewAppVersoesActivity.class);
                        startActivity(versoes);
                        dialog.dismiss();

                    } else {
                        dialog.dismiss();
                        // The offline message receives the activity's root content view, which
                        // outlives the dismissed dialog.
                        ApoioInternet.mensagemInternetOFF(getActivity(),getActivity().findViewById(android.R.id.content));
                    }
                }
            }
        });


        // Underline o TextView...
        textViewContacto.setPaintFlags(textViewContacto.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Acede aos Contactos Pessoais do Programador//
        textViewContacto.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // A second, untitled dialog is built on every tap, with a call button and an SMS
                // button that both pass the same fixed number to ApoioTelefone; back or an outside
                // tap closes it.
                AlertDialog.Builder builderTelefone = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
                builderTelefone.setCancelable(true);
                builderTelefone.setPositiveButton("Telefonar",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApoioTelefone.efetuaChamada(getActivity(), "900000000");
                    }
                });
                builderTelefone.setNeutralButton("SMS",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApoioTelefone.enviaSMS(getActivity(),"900000000",null);
                    }
                });
                builderTelefone.show();
            }
        });

        imageViewPartilhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_SEND with text/plain, wrapped in a chooser, makes the user pick the
                // receiving app each time, with the subject and download text as extras.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Meu Calendário CP");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Meu Calendário CP Download:\n\n" + "http://bit.ly/2mxQw0M");
                sendIntent.setType("text/plain");
                getActivity().startActivity(Intent.createChooser(sendIntent, "Partilhar Link de Download"));
            }
        });

        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys as read in onCreateDialog, so a recreated dialog keeps both values.
        outState.putString("escalaInicial",this.escalaInicial);
        outState.putString("anuidade",this.anuidade);
    }
}
