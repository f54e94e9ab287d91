/*
 * Shows a non-cancelable menu for backing up the app database and runs the chosen action.
 * onCreateDialog first reads the stored server and Drive backup configs, closing each SQL helper
 * right after the read, and sets the two flags from their active state. Those flags decide whether
 * the automatic-backup rows appear and what row 6 means. The share rows copy the database to
 * external storage through BackupLocalBD, wrap the copy in a URI and hand it to one fixed app
 * package, falling back to that app's store listing on any failure. The private helpers open
 * follow-up dialogs that save the server config and upload, start the Drive sign-in flow, or
 * choose between manual and automatic Drive upload.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.adapters.AlertDialogAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.BackupLocalBDTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.UploadBDservidorTask;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioGoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.BackupLocalBD;
import welrovo.vitor.meu_calendario_cp.dados.GoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.Servidor;
import welrovo.vitor.meu_calendario_cp.sql.BackupDriveSQL;
import welrovo.vitor.meu_calendario_cp.sql.BackupServidorSQL;

/**
 * Both flags start false and are only ever set to true, inside onCreateDialog.
 */
public class DialogBackupBD extends DialogFragment {

    /**
     * True when a stored server config exists and its getAtivo() is 1. It hides the server
     * automatic-backup row and changes which dialog option 6 opens.
     */
    boolean backupBDAutomaticoServidor  = false;

    /**
     * True when a stored Drive config exists and its getAtivo() is 1. It hides the Drive
     * automatic-backup row.
     */
    boolean backupBDAutomaticoGoogleDrive  = false;

    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public DialogBackupBD() {
    }

    /**
     * Factory that passes no arguments, so all state comes from the configs read in
     * onCreateDialog.
     */
    public static DialogBackupBD criaInstancia() {

        return new DialogBackupBD();
    }


    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }


    /**
     * Runs after onCreateView. It repeats the non-cancelable and keyboard settings made in
     * onCreateDialog, and it assumes getDialog() is non-null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        setCancelable(false);

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * Builds the option list from the two stored configs, then maps each list index to its action.
     * The index numbers in the click handler depend on the order of the arrays below.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Reads the server config and closes the helper before the Drive helper is opened. A null
        // config counts as inactive.
        BackupServidorSQL baseDados = new BackupServidorSQL(getActivity());

        Servidor dadosServidor = baseDados.capturaConfig(getActivity());
        baseDados.fechaLigacoes();

        if (dadosServidor != null) {
            if (dadosServidor.getAtivo() == 1) {
                backupBDAutomaticoServidor = true;
            }
        }

        // Reads the Drive config and closes the helper in the same way. A null config, or a
        // getAtivo() other than 1, leaves the flag false.
        BackupDriveSQL driveSQL = new BackupDriveSQL(getActivity());

        GoogleDrive googleDrive = driveSQL.capturaConfig(getActivity());
        driveSQL.fechaLigacoes();

        if (googleDrive != null) {
            if (googleDrive.getAtivo() == 1) {
                backupBDAutomaticoGoogleDrive = true;
            }
        }

        // vICONS and vOPCOES are parallel arrays: entry i of each forms row i, so both must keep
        // the same length and order. Rows 0 to 5 are fixed, and rows 6 and 7 list only the
        // automatic backups that are not yet active.
        int[] vICONS;
        String[] vOPCOES;

        // Both backups active gives six rows, indexes 0 to 5, so options 6 and 7 can never be
        // chosen.
        if (backupBDAutomaticoServidor && backupBDAutomaticoGoogleDrive) {

            vICONS = new int[]{R.drawable.file_outline_3, R.drawable.ic_gmail, R.drawable.ic_google_drive_1, R.drawable.ic_dropbox_1, R.drawable.ic_onedrive, R.drawable.ic_cloud_upload_1};

            vOPCOES = new String[]{"Criar Ficheiro Local", "Enviar para Email", "Enviar para Google Drive", "Enviar para Dropbox", "Enviar para OneDrive", "Enviar para Servidor da APP"};
        } else if (backupBDAutomaticoServidor) {

            // Only the server backup active: row 6 offers the Drive activation, which matches the
            // else-if branch for option 6 below.
            vICONS = new int[]{R.drawable.file_outline_3, R.drawable.ic_gmail, R.drawable.ic_google_drive_1, R.drawable.ic_dropbox_1, R.drawable.ic_onedrive, R.drawable.ic_cloud_upload_1, R.drawable.ic_database_refresh_2};

            vOPCOES = new String[]{"Criar Ficheiro Local", "Enviar para Email", "Enviar para Google Drive", "Enviar para Dropbox", "Enviar para OneDrive", "Enviar para Servidor da APP", "Backup Automático Google Drive"};
        } else if (backupBDAutomaticoGoogleDrive) {

            // Only the Drive backup active: row 6 offers the server activation, which option 6
            // picks because backupBDAutomaticoServidor is false.
            vICONS = new int[]{R.drawable.file_outline_3, R.drawable.ic_gmail, R.drawable.ic_google_drive_1, R.drawable.ic_dropbox_1, R.drawable.ic_onedrive, R.drawable.ic_cloud_upload_1, R.drawable.ic_database_refresh_2};

            vOPCOES = new String[]{"Criar Ficheiro Local", "Enviar para Email", "Enviar para Google Drive", "Enviar para Dropbox", "Enviar para OneDrive", "Enviar para Servidor da APP", "Backup Automático Servidor APP"};
        } else {

            // Neither backup active: row 6 is the server activation and row 7 is the Drive
            // activation, as handled by options 6 and 7.
            vICONS = new int[]{R.drawable.file_outline_3, R.drawable.ic_gmail, R.drawable.ic_google_drive_1, R.drawable.ic_dropbox_1, R.drawable.ic_onedrive, R.drawable.ic_cloud_upload_1, R.drawable.ic_database_refresh_2, R.drawable.ic_database_refresh_2};

            vOPCOES = new String[]{"Criar Ficheiro Local", "Enviar para Email", "Enviar para Google Drive", "Enviar para Dropbox", "Enviar para OneDrive", "Enviar para Servidor da APP", "Backup Automático Servidor APP", "Backup Automático Google Drive"};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);

        builder.setTitle("Backup Base Dados");
        builder.setIcon(R.drawable.database_export_3);

        // AlertDialogAdapter pairs each icon with its label by index from the two arrays.
        AlertDialogAdapter adapter = new AlertDialogAdapter(getActivity(), vICONS, vOPCOES);

        // With setAdapter, AlertDialog closes the menu after a row is tapped, so each branch runs
        // its action while the menu goes away.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int opcao) {

                if (opcao == 0) {

                    // Option 0 makes a local backup file through the task. It is the only
                    // share-type option without a connectivity check.
                    BackupLocalBDTasck backupLocalBDTasck = new BackupLocalBDTasck(getActivity(), getActivity());
                    backupLocalBDTasck.execute();
                } else if (opcao == 1){

                    // Options 1 to 5 check connectivity first. When offline they only show the
                    // message anchored on the activity's root content view.
                    if (ApoioInternet.isOnLine(getActivity())) {

                        try {

                            // Writes a fresh copy of the database to external storage. The path
                            // built next must match where this call writes the copy.
                            BackupLocalBD.backupBaseDadosArmazenamentoExterno(getActivity(), true);

                            File bdFicheiro = new File(getActivity().getExternalFilesDir(
                                    Environment.DIRECTORY_DOCUMENTS), "/Base Dados/calendario_cp.bd");

                            Uri uri;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", bdFicheiro);
                            } else {

                                uri = Uri.fromFile(bdFicheiro);
                            }

                            // The share intent is limited to the mail app's package and carries
                            // the file as a stream. If that package is absent, startActivity
                            // throws ActivityNotFoundException, which lands in the catch.
                            Intent intent = ShareCompat.IntentBuilder.from(getActivity())
                                    .setType("*/*")
                                    .setStream(uri)
                                    .setSubject("Backup da Base Dados")
                                    .setText("Backup da Base Dados")
                                    .getIntent()
                                    .setPackage("com.google.android.gm");

                            getActivity().startActivity(intent);

                            // The notification is cleared only after the share activity has
                            // started. The same id is cleared on the other share paths.
                            ApoioNotificacoes.apagaNotificacao(getActivity(), 27021978);
                        } catch (Exception e) {

                            // Any exception from the copy, URI or launch steps ends up here. The
                            // user is told to install the app and is sent to its store listing.
                            Toast.makeText(getActivity(), "Não suportado!\nPor favor, instale a app Gmail.", Toast.LENGTH_LONG).show();

                            Intent intent;

                            // Tries the store app URI first. If nothing handles it, the same
                            // listing opens as a web page.
                            try {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gm&hl=pt"));
                                startActivity(intent);
                            } catch (ActivityNotFoundException exc) {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gm&hl=pt"));
                                startActivity(intent);
                            }
                        }
                    } else {

                        ApoioInternet.mensagemInternetOFF(getActivity(), getActivity().findViewById(android.R.id.content));
                    }
                } else if (opcao == 2) {

                    // Option 2 does not share at once. It first asks whether to upload manually or
                    // to turn on automatic upload.
                    if (ApoioInternet.isOnLine(getActivity())) {

                        criaDialogTipoUploadGoogleDrive(getActivity(), getActivity());
                    } else {

                        ApoioInternet.mensagemInternetOFF(getActivity(), getActivity().findViewById(android.R.id.content));
                    }
                } else if (opcao == 3) {

                    if (ApoioInternet.isOnLine(getActivity())) {

                        try {

                            // Option 3 repeats option 1's copy, URI and share steps for a
                            // different target package, with no subject line.
                            BackupLocalBD.backupBaseDadosArmazenamentoExterno(getActivity(), true);

                            File bdFicheiro = new File(getActivity().getExternalFilesDir(
                                    Environment.DIRECTORY_DOCUMENTS), "/Base Dados/calendario_cp.bd");

                            Uri uri;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", bdFicheiro);
                            } else {

                                uri = Uri.fromFile(bdFicheiro);
                            }

                            Intent intent = ShareCompat.IntentBuilder.from(getActivity())
                                    .setText("Ficheiro BD")
                                    .setType("*/*")
                                    .setStream(uri)
                                    .getIntent()
                                    .setPackage("com.dropbox.android");

                            getActivity().startActivity(intent);

                            ApoioNotificacoes.apagaNotificacao(getActivity(), 27021978);
                        } catch (Exception e) {

                            Toast.makeText(getActivity(), "Não suportado!\nPor favor, instale a app Dropbox.", Toast.LENGTH_LONG).show();

                            Intent intent;

                            try {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dropbox.android&hl=en_US"));
                                startActivity(intent);
                            } catch (ActivityNotFoundException exc) {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dropbox.android&hl=en_US"));
                                startActivity(intent);
                            }
                        }
                    } else {

                        ApoioInternet.mensagemInternetOFF(getActivity(), getActivity().findViewById(android.R.id.content));
                    }
                } else if (opcao == 4) {

                    if (ApoioInternet.isOnLine(getActivity())) {

                        try {

                            BackupLocalBD.backupBaseDadosArmazenamentoExterno(getActivity(), true);

                            // Option 4 follows the same steps. The file name is built by
                            // concatenation, but it gives the same path as the other branches.
                            File bdFicheiro = new File(getActivity().getExternalFilesDir(
                                    Environment.DIRECTORY_DOCUMENTS), "/Base Dados/" + "calendario_cp.bd");

                            Uri uri;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                uri = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", bdFicheiro);
                            } else {

                                uri = Uri.fromFile(bdFicheiro);
                            }

                            Intent intent = ShareCompat.IntentBuilder.from(getActivity())
                                    .setText("Ficheiro BD")
                                    .setType("*/*")
                                    .setStream(uri)
                                    .getIntent()
                                    .setPackage("com.microsoft.skydrive");

                            getActivity().startActivity(intent);
                            ApoioNotificacoes.apagaNotificacao(getActivity(), 27021978);
                        } catch (Exception e) {

                            Toast.makeText(getActivity(), "Não suportado!\nPor favor, instale a app OneDrive.", Toast.LENGTH_LONG).show();

                            Intent intent;

                            try {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.microsoft.skydrive&hl=pt_PT"));
                                startActivity(intent);
                            } catch (ActivityNotFoundException exc) {
                                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.microsoft.skydrive&hl=pt_PT"));
                                startActivity(intent);
                            }
                        }

                    } else {

                        ApoioInternet.mensagemInternetOFF(getActivity(), getActivity().findViewById(android.R.id.content));
                    }
                } else if (opcao == 5) {

                    if (ApoioInternet.isOnLine(getActivity())) {

                        // Option 5 uploads through UploadBDservidorTask, using the same arguments
                        // as the upload that follows turning on automatic server backup.
                        UploadBDservidorTask tarefa = new UploadBDservidorTask(getActivity(), getActivity(), true, false);
                        tarefa.uploadBaseDados();
                    } else {

                        ApoioInternet.mensagemInternetOFF(getActivity(), getActivity().findViewById(android.R.id.content));
                    }
                } else if (opcao == 6){

                    // A opção 6 corresponde ao primeiro backup automático ainda não ativo
                    if (!backupBDAutomaticoServidor) {

                        // Row 6 is the server activation whenever the server backup is inactive,
                        // whether or not Drive is active.
                        criaDialogAtivaBackuAutomaticoServidor(getActivity(), getActivity());
                    } else if (!backupBDAutomaticoGoogleDrive) {

                        // Reached only when the server backup is active and Drive is not. If both
                        // are active the list has no row 6, so neither call runs.
                        criaDialogAtivaBackuAutomaticoGoogleDrive(getActivity(), getActivity());
                    }
                } else if (opcao == 7){

                    // Option 7 exists only when neither backup is active, so it is always the
                    // Drive activation.
                    criaDialogAtivaBackuAutomaticoGoogleDrive(getActivity(), getActivity());
                }
            }
        });

        // The listener is empty. AlertDialog dismisses itself on any button click, which closes
        // the menu.
        builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Back presses and outside touches do not close the menu. Only "Fechar" or a row tap does.
        setCancelable(false);

        Dialog dialog = builder.create();

        // Hides the soft keyboard when the dialog window appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return dialog;
    }

    /**
     * Asks the user to confirm turning on automatic server backup. Screen orientation is locked
     * while the dialog shows. Cancel unlocks it only when ApoioEcran.rotacaoEcranAtiva reports
     * true.
     */
    private void criaDialogAtivaBackuAutomaticoServidor(Context context, Activity activity) {

        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MeuDialogThemeGeral);

        builder.setCancelable(false);

        builder.setIcon(R.drawable.ic_textsms_1);

        builder.setTitle("Backup Automático");

        // Inflated with a null parent because the builder attaches the view itself through
        // setView.
        View view = this.getLayoutInflater().inflate(R.layout.layout_dialog_backup_automatico_servidor,null);

        builder.setView(view);

        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                if(ApoioEcran.rotacaoEcranAtiva(context)){

                    ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                }

                dialog.dismiss();
            }
        });

        builder.setPositiveButton("Ativar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // "Ativar" reuses the stored config, or creates a new one when none exists, and
                // marks it active. It then rewrites the table and closes the helper before
                // starting the upload.
                BackupServidorSQL baseDados = new BackupServidorSQL(context);

                Servidor servidor = baseDados.capturaConfig(context);

                if (servidor == null) {

                    servidor = new Servidor();
                }

                servidor.setAtivo(1);

                // Deleting before registering leaves exactly the new config in the table.
                // Reversing the order would erase the config just saved.
                baseDados.eliminaTodosRegistos();

                baseDados.registaConfig(servidor);

                baseDados.fechaLigacoes();

                // Starts an upload straight away, with the same arguments as menu option 5.
                UploadBDservidorTask tarefa = new UploadBDservidorTask(context, activity, true, false);
                tarefa.uploadBaseDados();

                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Asks the user to confirm turning on automatic Drive backup. Orientation is locked as in the
     * server dialog, and "Ativar" hands over to the Drive sign-in flow.
     */
    private void criaDialogAtivaBackuAutomaticoGoogleDrive(Context context, Activity activity) {

        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MeuDialogThemeGeral);

        builder.setCancelable(false);

        builder.setIcon(R.drawable.ic_textsms_1);

        builder.setTitle("Backup Automático");

        View view = this.getLayoutInflater().inflate(R.layout.layout_dialog_backup_automatico_drive,null);

        builder.setView(view);

        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                if(ApoioEcran.rotacaoEcranAtiva(context)){

                    ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                }

                dialog.dismiss();
            }
        });

        builder.setPositiveButton("Ativar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Same call and arguments as the "Upload Automático" choice in the upload-type
                // chooser.
                ApoioGoogleDrive.requestSignIn(context, activity, false, false, true, null);
            }
        });

        builder.show();
    }

    /**
     * Lets the user choose between a one-off Drive upload and automatic Drive upload. Row 0 starts
     * checked, and a tap acts at once.
     */
    private void criaDialogTipoUploadGoogleDrive(Context context, Activity activity) {

        ArrayList listaOpcoes = new ArrayList();

        listaOpcoes.add("Upload Manual");

        listaOpcoes.add("Upload Automático");

        ArrayAdapter arrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, listaOpcoes);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);

        builder.setSingleChoiceItems(arrayAdapter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {

                if (position == 0) {

                    try {

                        // Manual upload repeats the copy, URI and share steps of the menu options.
                        // It uses the context and activity passed in rather than getActivity().
                        BackupLocalBD.backupBaseDadosArmazenamentoExterno(context, true);

                        File bdFicheiro = new File(context.getExternalFilesDir(
                                Environment.DIRECTORY_DOCUMENTS), "/Base Dados/calendario_cp.bd");

                        Uri uri;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", bdFicheiro);
                        } else {

                            uri = Uri.fromFile(bdFicheiro);
                        }

                        Intent intent = ShareCompat.IntentBuilder.from(activity)
                                .setText("Ficheiro BD")
                                .setType("*/*")
                                .setStream(uri)
                                .getIntent()
                                .setPackage("com.google.android.apps.docs");

                        context.startActivity(intent);

                        // Clears notification 27021981 as well as the 27021978 that the other
                        // share paths clear.
                        ApoioNotificacoes.apagaNotificacao(context, 27021981);
                        ApoioNotificacoes.apagaNotificacao(context, 27021978);
                    } catch (Exception e) {

                        // On any failure, the store fallback is opened through the passed activity
                        // rather than the fragment.
                        Toast.makeText(context, "Não suportado!\nPor favor, instale a app Google Drive.", Toast.LENGTH_LONG).show();

                        Intent intent;

                        try {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.docs&hl=pt_PT"));
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException exc) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.apps.docs&hl=pt_PT"));
                            activity.startActivity(intent);
                        }
                    }
                } else if (position == 1) {

                    // Automatic upload goes through the Drive sign-in flow.
                    ApoioGoogleDrive.requestSignIn(context, activity, false, false, true, null);
                }

                // Closes the chooser after either choice, because setSingleChoiceItems does not
                // dismiss the dialog on its own.
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
