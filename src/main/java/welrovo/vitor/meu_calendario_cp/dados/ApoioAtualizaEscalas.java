package welrovo.vitor.meu_calendario_cp.dados;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;

/**
 * Offer shown by the list screens whose table is still empty (useful phones, radio channels,
 * CONVEL codes): their rows arrive with the schedules update, which "Sim" starts.
 */
public class ApoioAtualizaEscalas {

    // titulo: como "Sem Contactos!"; registos: o que falta na base de dados, como "os contactos"
    public static void constroiDialogSemRegistos(final Activity activity, String titulo, String registos) {
        AlertDialog.Builder dialog=new AlertDialog.Builder(activity, R.style.MeuDialogThemeGeral);
        dialog.setIcon(R.drawable.information_1);
        dialog.setTitle(titulo);
        dialog.setMessage("Vai ser necessário através da funcionalidade de atualização das escalas, descarregar para a base de dados "+registos+" que irão ser aqui mostrados.\n\nAtualizar escalas?");
        dialog.setCancelable(false);
        dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (ApoioInternet.isOnLine(activity)){//Online
                    if (!IntentServiceAtualizaEscalas.intentServiceAtivo){
                        Intent intencao=new Intent(activity, IntentServiceAtualizaEscalas.class);
                        intencao.putExtra("mainactivity_button","mainactivity_button");
                        activity.startService(intencao);
                    }
                    else{
                        Apoio.criaMensagemGenerica(activity,activity.findViewById(android.R.id.content),"Atualização das escalas a decorrer...");
                    }
                }
                else{//Sem internet
                    ApoioInternet.mensagemInternetOFF(activity,activity.findViewById(android.R.id.content));
                }
            }
        });
        dialog.show();
    }
}
