/*
 * Shows a list of messages, one card per message, and offers a popup menu on each card whose
 * entries depend on whether the message belongs to the current user. Each row's author name, date
 * and text are filled in getView, which reuses recycled rows through a ViewHolder kept in the
 * view's tag. Edit and delete choices are handed to the MensagensCallback with the message and its
 * row position. A report choice builds an email locally in denunciarMensagem. The one Calendar and
 * SimpleDateFormat are shared by every row.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.Mensagem;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;

public class MensagensAdapter extends BaseAdapter {

    // Variaveis globais
    private final Context context;
    /**
     * Kept only as the source for the ShareCompat builder in denunciarMensagem; inflating rows,
     * resolving colours, showing toasts and starting activities all go through context.
     */
    private final Activity activity;
    private final ArrayList<Mensagem> mensagensList;
    private final MensagensCallback mensagensCallback;
    /**
     * One Calendar reused by every row: getView overwrites its time before reading it, so its
     * value is only meaningful inside a single getView call.
     */
    private final Calendar calendar;
    @SuppressLint("SimpleDateFormat")
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Compared by colaboradorID with each message, both for the card colour and for which popup
     * entries are shown.
     */
    private Utilizador utilizador;

    public MensagensAdapter(Context context, Activity activity, Utilizador utilizador, ArrayList<Mensagem> mensagensList, MensagensCallback mensagensCallback) {
        this.context = context;
        this.activity = activity;
        this.utilizador = utilizador;
        this.mensagensList = mensagensList;
        this.mensagensCallback = mensagensCallback;

        // Calendário usado para converter milissegundos em datas
        calendar = ApoioDatasHoras.capturaObjetoCalendar();
    }

    @Override
    public int getCount() {
        return mensagensList.size();
    }

    @Override
    public Object getItem(int i) {
        return mensagensList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Passo 1. (Utilização tipica com ListView)!
        // Define a variavel holder do tipo ViewHolder
        final ViewHolder holder;
        if (view == null) {

            // Passo 2. (Utilização tipica com ListView)!
            // Instancia o LayoutInflater para carregar o layout de cada linha
            LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View holderView = mLayoutInflater.inflate(R.layout.layout_itens_mensagens, null);
            view = holderView;

            // Passo 3. (Utilização tipica com ListView)!
            // Instancia o holder e liga as views disponiveis no layout
            holder = new ViewHolder();
            holder.cardView = view.findViewById(R.id.cardView1);
            holder.textView1 = view.findViewById(R.id.textView1);
            holder.textView2 = view.findViewById(R.id.textView2);
            holder.textView3 = view.findViewById(R.id.textView3);
            holder.imageView1 = view.findViewById(R.id.imageView1);

            // Guarda o holder na view
            view.setTag(holder);
        } else {
            // Passo 4. (Utilização tipica com ListView)!
            // Reutiliza o holder guardado na view
            holder = (ViewHolder) view.getTag();
        }

        final Mensagem mensagem = mensagensList.get(position);
        // The shared calendar must be set before the format call below, or the date of whichever
        // row was bound last would be shown.
        calendar.setTimeInMillis(mensagem.getDataMS());

        holder.textView1.setText(mensagem.getNome());
        holder.textView2.setText(ApoioDatasHoras.inverteData(sdf.format(calendar.getTime())));
        holder.textView3.setText(mensagem.getMensagem());

        // Both branches set a colour because a recycled card keeps the colour of the message it
        // showed before.
        if (mensagem.getColaboradorID() == utilizador.getColaboradorID()) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.vermelho_6));
        } else {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.preto_7));
        }


        // Reassigned on every bind so a recycled icon opens the menu for this row's message and
        // position, not for the row it was first created for.
        holder.imageView1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View view) {

                PopupMenu menu = new PopupMenu(context, holder.imageView1);
                menu.inflate(R.menu.menu_popup_mensagens);

                // The menu is inflated fresh on each click, and ownership alone picks the entries:
                // the author may edit or delete, anyone else may only report.
                if (mensagem.getColaboradorID() == utilizador.getColaboradorID()) {
                    menu.getMenu().findItem(R.id.menu_editar).setVisible(true);
                    menu.getMenu().findItem(R.id.menu_eliminar).setVisible(true);
                    menu.getMenu().findItem(R.id.menu_denunciar).setVisible(false);
                } else {
                    menu.getMenu().findItem(R.id.menu_editar).setVisible(false);
                    menu.getMenu().findItem(R.id.menu_eliminar).setVisible(false);
                    menu.getMenu().findItem(R.id.menu_denunciar).setVisible(true);
                }

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Edit and delete go to the callback with the row position, so the list's
                        // owner updates the data; reporting is handled inside this adapter.
                        switch (item.getItemId()) {
                            case R.id.menu_editar:
                                mensagensCallback.editarMensagem(mensagem, position);
                                break;

                            case R.id.menu_eliminar:
                                mensagensCallback.eliminarMensagem(mensagem, position);
                                break;

                            case R.id.menu_denunciar:
                                denunciarMensagem(mensagem);
                                break;

                            default:
                                break;
                        }
                        return false;
                    }
                });

                menu.show();
            }
        });

        return view;
    }

    private static class ViewHolder {
        CardView cardView;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        ImageView imageView1;
    }

    /**
     * Builds an email naming the message id, its escala ID, the author name and the text,
     * addresses it to two fixed report recipients and pins it to one mail app package before
     * showing a chooser. If that throws, a toast asks the user to install that mail app. Its store
     * listing is then opened, and the web listing is opened when no store app handles the market
     * link.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private void denunciarMensagem(Mensagem mensagem) {

        try {
            long id = mensagem.getId();
            int escalaID = mensagem.getEscalaID();

            String ficheiroNome = mensagem.getNome();
            String msg = mensagem.getMensagem();

            // Configura a denuncia!
            String[] TO = {"denuncias.um@contacto.example", "denuncias.dois@contacto.example"};

            // Cria um objeto Intent para envio do email
            Intent intent = ShareCompat.IntentBuilder.from(activity)
                    .setType("*/*")
                    .setEmailTo(TO)
                    .setSubject("Denuncia de Mensagem")
                    .setText("ID: " + id + " - Escala ID: " + escalaID + "\nUtilizador: " + ficheiroNome + "\n\nMensagem:\n" + msg + "\n")
                    .getIntent()
                    .setPackage("com.google.android.gm");

            // Abre o seletor para envio do email
            context.startActivity(Intent.createChooser(intent, "Enviar email"));

        } catch (Exception e) {
            Toast.makeText(context, "Envio impossível!\nPor favor, instale a app Gmail.", Toast.LENGTH_LONG).show();
            // The inner catch covers only the store app being absent; starting the web page is not
            // guarded again.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gm&hl=pt"));
            try {
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException anfe) {
                // Sem loja instalada, abre a página da loja no browser
                goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gm&hl=pt"));
                context.startActivity(goToMarket);
            }
        }
    }
}
