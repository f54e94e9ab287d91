package welrovo.vitor.meu_calendario_cp.dados;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Toast;

/**
 * Opens the phone's own apps (dialer, messages, WhatsApp, contacts) through intents. Nothing is
 * sent or dialled without the user confirming it in that app.
 */
public class ApoioTelefone {

    // Abre o marcador com o número
    public static void efetuaChamada(Context context, String numero) {
        iniciaAplicacao(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + numero)));
    }

    // Abre a aplicação de mensagens com o destinatário e, se houver, o texto da mensagem
    public static void enviaSMS(Context context, String numero, String mensagem) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numero));
        if (mensagem != null) {
            intent.putExtra("sms_body", mensagem);
        }
        iniciaAplicacao(context, intent);
    }

    // Abre a aplicação de mensagens sem destinatário
    public static void abreAplicacaoEnvioSMS(Context context) {
        iniciaAplicacao(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING));
    }

    // Abre a conversa do WhatsApp com o número (números de 9 dígitos levam o indicativo 351)
    public static void abreAplicacaoWhatsApp(Context context, String numero) {
        String digitos = numero.replaceAll("[^0-9]", "");
        if (digitos.length() == 9) {
            digitos = "351" + digitos;
        }
        iniciaAplicacao(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + digitos)));
    }

    // Abre a agenda dos contactos
    public static void abreAgendaContactos(Context context) {
        iniciaAplicacao(context, new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
    }

    private static void iniciaAplicacao(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Aplicação não encontrada!", Toast.LENGTH_SHORT).show();
        }
    }
}
