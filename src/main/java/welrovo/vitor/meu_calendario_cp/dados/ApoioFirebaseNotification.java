/*
 * Shows stored push notifications as dialogs that cannot be cancelled, and removes a notification
 * from local storage once the user acts on it. criaDialog_1 deletes the notification when "Fechar"
 * is pressed. criaDialog_3 offers "Enviar", which checks connectivity through isOnLine, opens an
 * email and then deletes, or "Adiar", which leaves the record in place. Deletion goes through
 * eliminaMensagem, which opens a FirebaseNotificationSQL on the given context. Both dialogs do
 * nothing when context is null.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.sql.FirebaseNotificationSQL;

public class ApoioFirebaseNotification {

	public static void criaDialog_1(Context context, FirebaseNotification notification){
		
		if(context!=null){

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);   
			// Turning off cancelling means the back key or a tap outside cannot close the dialog,
			// so the notification is removed only through a button.
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setIcon(R.drawable.ic_bell);
			alertDialogBuilder.setTitle(notification.getTitulo());
			alertDialogBuilder.setMessage(notification.getMensagem());
			alertDialogBuilder.setPositiveButton("Fechar",new DialogInterface.OnClickListener() {  
				@Override
				public void onClick(DialogInterface dialog,int which) {
					// Deletion happens only here, so the notification stays stored until the user
					// presses "Fechar".
					eliminaMensagem(context, notification);
				}  
			});

			alertDialogBuilder.show(); 
		}
	}
	
	public static void criaDialog_2(final Context context, final Activity elem, final AtualizacoesCallback caller, final FirebaseNotification notification){
		
		
	}
	
	public static void criaDialog_3(final Context context,final FirebaseNotification notification){
		
		if(context!=null){

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);   
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.setIcon(R.drawable.ic_bell);
			alertDialogBuilder.setTitle(notification.getTitulo());
			alertDialogBuilder.setMessage(notification.getMensagem());
			alertDialogBuilder.setNegativeButton("Enviar",new DialogInterface.OnClickListener() {  
				@Override
				public void onClick(DialogInterface dialog,int which) {

					// With no connection a toast is shown and nothing is deleted, so the
					// notification stays stored.
					if(isOnLine(context)){

						//1- Email
						Intent intent = new Intent(Intent.ACTION_SENDTO);
						intent.setData(Uri.fromParts("mailto", "suporte@calendario.example", null));
						intent.putExtra(Intent.EXTRA_SUBJECT, "Meu Calendário CP (Email)");

						String body = "Utilizador Email:\n";

						intent.putExtra(Intent.EXTRA_TEXT, body);

						try {
							// The chooser lists apps that handle the mailto URI. If there are
							// none, the catch shows a toast instead of letting the exception
							// escape.
							context.startActivity(Intent.createChooser(intent, "Enviando email..."));
						} catch (ActivityNotFoundException e) {
							Toast.makeText(context, "Envio impossível!\nPor favor, instale a app Gmail.", Toast.LENGTH_LONG).show();
						}

						// This runs after the try/catch, so the notification is deleted even when
						// no email app was found.
						eliminaMensagem(context, notification);
					}
					else {
						Toast toast1 = Toast.makeText(context, "Não existe conetividade com a Internet!", Toast.LENGTH_SHORT);  
						toast1.show();  
						toast1.setGravity(Gravity.CENTER,0,0);
					}
				}
			});

			// The handler is empty, so the dialog closes but eliminaMensagem is not called and the
			// notification remains stored.
			alertDialogBuilder.setPositiveButton("Adiar",new DialogInterface.OnClickListener() {  
				@Override
				public void onClick(DialogInterface dialog,int which) {

				}  
			});

			alertDialogBuilder.show(); 
		}
	}
	
	private static void eliminaMensagem(Context context, FirebaseNotification objeto){
		FirebaseNotificationSQL bd = new FirebaseNotificationSQL(context);
		bd.eliminaMensagem(context, objeto);
	}
	
    /**
     * Returns true only when an active network exists and reports it is connected. A null network
     * info counts as offline.
     */
    private static boolean isOnLine(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
}
