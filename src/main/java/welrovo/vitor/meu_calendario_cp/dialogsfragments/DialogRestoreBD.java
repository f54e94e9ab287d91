/*
 * Offers a chooser of four places to restore the database backup from, and starts the matching
 * restore path when a row is tapped. The local directory row hands off to a backup helper at once.
 * The Google Drive, OneDrive and server rows first check connectivity and show an offline message
 * when it fails. OneDrive and the manual Google Drive route open the system document picker, so
 * the chosen file comes back to the host activity's result handler under
 * REQUESTCODE_CLOUDS_EXTERNAS rather than to this fragment. The server row runs a download task,
 * and the automatic Google Drive route goes through a sign-in helper.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.MainActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.adapters.AlertDialogAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadBDservidorTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioGoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.BackupLocalBD;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

public class DialogRestoreBD extends DialogFragment
{
    /**
     * Read from the application singleton each time the dialog is built in onCreateDialog.
     */
    private Utilizador utilizador;
    /**
     * Host activity captured in onAttach; the OneDrive picker is started on it so the result lands
     * in its onActivityResult.
     */
    private MainActivity activity;



    /**
     * Takes no arguments, so there is no state to carry over when the fragment is recreated.
     */
    public static DialogRestoreBD criaInstancia()
    {
        DialogRestoreBD dialogRestoreBD = new DialogRestoreBD();
        return dialogRestoreBD;
    }



    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast throws ClassCastException when the dialog is attached to any host other than
        // MainActivity.
        activity = (MainActivity) context;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setCancelable(true);

        Dialog dialog = getDialog();
        // The dialog exists here because onCreateDialog supplies it; its window then keeps the
        // soft keyboard hidden while the chooser is shown.
        Window janela = dialog.getWindow();
        janela.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);


        // Icons and titles are paired by index, and those positions become the which values tested
        // below: 0 local, 1 Google Drive, 2 OneDrive, 3 server. Reordering either array means
        // reordering the branches too.
        int icons[] = {R.drawable.ic_folder, R.drawable.ic_google_drive_1, R.drawable.ic_onedrive, R.drawable.ic_cloud_download_1};
        String titulos[] = {"Diretório Local da APP", "Google Drive", "OneDrive", "Servidor da APP"};

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getActivity(), R.style.MeuDialogThemeGeral);
        dialogBuilder.setTitle("Localização do ficheiro?");
        dialogBuilder.setIcon(R.drawable.ic_file_find_2);
        dialogBuilder.setAdapter(new AlertDialogAdapter(this.getActivity(), icons, titulos), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (which == 0) //Diretório Local da APP
                {
                    BackupLocalBD.restoreBaseDadosArmazenamentoExterno(getActivity(), getActivity());
                }

                else if (which == 1) //Google Drive
                {
                    // Each network source repeats this check; when offline, the only result is a
                    // message anchored on the activity's content view.
                    if (ApoioInternet.isOnLine(getActivity()) == true) //se dispositivo estiver online
                    {
                        criaDialogTipoDownloadGoogleDrive(getActivity(), getActivity());
                    }

                    else //se dispositivo offline
                    {
                        ApoioInternet.mensagemInternetOFF(getActivity(), getActivity().findViewById(android.R.id.content));
                    }
                }

                else if (which == 2) //OneDrive
                {
                    if (ApoioInternet.isOnLine(getActivity()) == true) //se dispositivo estiver online
                    {
                        // The OneDrive package must be installed before the note explains how to
                        // pick it from the picker's side menu; the picker itself can list any
                        // provider.
                        if (Apoio.existeInstalacaoAplicacao(getActivity(), "com.microsoft.skydrive") == true) //Se existe a app OneDrive instalada no telemóvel
                        {
                            AlertDialog.Builder dialogNota = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral); //caixa de diálogo
                            dialogNota.setIcon(R.drawable.ic_textsms_1);
                            dialogNota.setTitle("Nota");
                            dialogNota.setMessage("No menu esquerdo da aplicação SAF que vai ser aberta, seleccione o \"OneDrive\" para obter o seu ficheiro...");
                            dialogNota.setCancelable(true);
                            dialogNota.setPositiveButton("Continuar", new DialogInterface.OnClickListener()
                            {
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            //Abre a app SAF para escolher o ficheiro no OneDrive
                                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                                            // Any MIME type is accepted, and CATEGORY_OPENABLE
                                            // limits the picker to documents that can be opened as
                                            // a stream, whatever their extension.
                                            intent.setType("*/*");

                                            // Started on the host activity, not on the fragment,
                                            // so the chosen document's Uri arrives in
                                            // MainActivity's result handler keyed by
                                            // REQUESTCODE_CLOUDS_EXTERNAS.
                                            activity.startActivityForResult(intent, ApoioConstantes.REQUESTCODE_CLOUDS_EXTERNAS);
                                        }
                                    });
                                    dialogNota.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int id)
                                        {
                                            dialog.cancel(); //cancela o diálogo
                                        }
                                    });
                            dialogNota.show(); //apresenta o diálogo
                        }

                        else
                        {
                            Toast.makeText(getActivity(), "Impossível!\nPor favor, instale a app OneDrive.", Toast.LENGTH_LONG).show();

                            Intent intent;

                            try //tenta abrir a "PlayStore"
                            {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.microsoft.skydrive&hl=pt_PT"));
                                startActivity(intent);
                            } catch (ActivityNotFoundException e)
                            {
                                // Reached when no installed app handles market: links; the same
                                // store listing then opens through its web address instead.
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.microsoft.skydrive&hl=pt_PT"));
                                startActivity(intent);
                            }
                        }
                    }

                    else //se dispositivo offline
                    {
                        ApoioInternet.mensagemInternetOFF(getActivity(), getActivity().findViewById(android.R.id.content));
                    }
                }

                else if (which == 3) //Servidor da APP
                {
                    if (ApoioInternet.isOnLine(getActivity()) == true) //se dispositivo estiver online
                    {
                        // The task runs asynchronously after execute, so this listener returns and
                        // the chooser closes while the download is still in progress.
                        DownloadBDservidorTasck downloadBDservidorTasck = new DownloadBDservidorTasck(getActivity(), getActivity(), false, null);
                        downloadBDservidorTasck.execute();
                    }

                    else //se dispositivo offline
                    {
                        ApoioInternet.mensagemInternetOFF(getActivity(), getActivity().findViewById(android.R.id.content));
                    }
                }

                // Runs after every branch, so the chooser closes even when an offline message or
                // the Google Drive sub-chooser follows; that sub-chooser is a separate AlertDialog
                // and stays open.
                dialog.cancel();
            }
        });
        dialogBuilder.setNegativeButton("Fechar", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });

        return dialogBuilder.create();
    }



    /**
     * Second-level chooser for Google Drive: index 0 opens the document picker after a note, and
     * index 1 calls the sign-in helper. The activity parameter shadows the field, so the picker
     * here is started on whatever activity the caller passes, which is getActivity().
     */
    private void criaDialogTipoDownloadGoogleDrive(Context context, Activity activity)
    {
        ArrayList<String> list = new ArrayList<String>();
        list.add("Download Manual");
        list.add("Download Automático");

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
        // The preselected item 0 is only a highlight; nothing happens until a row is tapped, and
        // tapping the highlighted row still fires onClick with which 0.
        dialogBuilder.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (which == 0) //Download Manual
                {
                    // Same install check as the OneDrive branch, using the Google Drive package
                    // name.
                    if (Apoio.existeInstalacaoAplicacao(context, "com.google.android.apps.docs") == true) //Se existe a app Google Drive instalada no telemóvel
                    {
                        AlertDialog.Builder dialogNota = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral); //caixa de diálogo
                        dialogNota.setIcon(R.drawable.ic_textsms_1);
                        dialogNota.setTitle("Nota");
                        dialogNota.setMessage("No menu esquerdo da aplicação SAF que vai ser aberta, seleccione o \"Google Drive\" para obter o seu ficheiro...");
                        dialogNota.setCancelable(true);
                        dialogNota.setPositiveButton("Continuar", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                //Abre a app SAF para escolher o ficheiro no Google Drive
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("*/*");

                                // Uses the same request code as the OneDrive route, so the host
                                // handles both cloud picks in one place.
                                activity.startActivityForResult(intent, ApoioConstantes.REQUESTCODE_CLOUDS_EXTERNAS);
                            }
                        });
                        dialogNota.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel(); //cancela o diálogo
                            }
                        });
                        dialogNota.show(); //apresenta o diálogo
                    }

                    else
                    {
                        Toast.makeText(context, "Impossível!\nPor favor, instale a app Google Drive.", Toast.LENGTH_LONG).show();

                        Intent intent;

                        try //tenta abrir a "PlayStore"
                        {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.docs&hl=pt_PT"));
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e)
                        {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.docs&hl=pt_PT"));
                            activity.startActivity(intent);
                        }
                    }
                }

                else if (which == 1) //Download Automático
                {
                    // Hands off to the Google Drive helper with this context and activity; the
                    // flags and null are passed through unchanged.
                    ApoioGoogleDrive.requestSignIn(context, activity, true, false, true, null);
                }

                // Dismisses the sub-chooser for either choice; the note dialog or the sign-in flow
                // opened above does not depend on it.
                dialog.dismiss();
            }
        });

        AlertDialog dialog = dialogBuilder.create();

        // Shown directly, not through the fragment manager, so it is not restored after a
        // configuration change.
        dialog.show();
    }


}
