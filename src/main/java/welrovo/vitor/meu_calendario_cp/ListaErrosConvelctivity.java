/*
 * Shows the details of one CONVEL error received as the "convel" Parcelable extra: its code in the
 * error's own color, plus its category, family and info text. The procedure shown depends on the
 * category: category B gets a short out-of-service instruction, and any other category gets a
 * longer procedure for repeated system actuations. The floating button and the back key both close
 * the screen with ActivityCompat.finishAfterTransition.
 */
package welrovo.vitor.meu_calendario_cp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import welrovo.vitor.meu_calendario_cp.dados.Convel;

public class ListaErrosConvelctivity extends AppCompatActivity {

    private Convel convel;
    private TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7;
    private FloatingActionButton floatingActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_erros_convel);

        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        textView4 = findViewById(R.id.textView4);
        textView5 = findViewById(R.id.textView5);
        textView6 = findViewById(R.id.textView6);
        textView7 = findViewById(R.id.textView7);
        floatingActionButton = findViewById(R.id.fab);

        // passar os extras passados pelo intent para a variável convel
        convel = getIntent().getExtras().getParcelable("convel");

        // cor do código de erro
        textView1.setTextColor(ContextCompat.getColor(this, convel.getErroCor()));

        // Codes that already contain "EC" are shown as they are; any other, such as "12", becomes
        // "EC - 12".
        if (convel.getCodigo().contains("EC")) {
            textView1.setText(convel.getCodigo());
        } else {
            textView1.setText("EC - " + convel.getCodigo());
        }

        // dependendo da categoria do erro, corresponde uma frase diferente
        if (convel.getCategoria().equalsIgnoreCase("Categoria B")) {
            textView2.setTextColor(ContextCompat.getColor(this, R.color.amarelo_13));
            textView7.setTextColor(ContextCompat.getColor(this, R.color.amarelo_12));
            textView7.setText("Colocar sistema fora de serviço.");
        } else {
            textView2.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
            textView7.setTextColor(ContextCompat.getColor(this, R.color.amarelo_12));
            textView7.setText(criaMensagemProcedimento());
        }

        // The category text is set after the branch, which only chose its color.
        textView2.setText(convel.getCategoria());
        textView4.setText(convel.getFamilia());
        textView6.setText(convel.getInfo());


        // fechar a activity
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the exit transition, if any, before finishing.
                ActivityCompat.finishAfterTransition(ListaErrosConvelctivity.this);
            }
        });

    }



    @Override
    public void onBackPressed() {
        // The back key closes with the same transition as the floating button, instead of the
        // default finish.
        ActivityCompat.finishAfterTransition(this);
    }

    /**
     * funcao para devolver apenas o texto a ser colocado no textView
     */
    private String criaMensagemProcedimento() {
        // Returns fixed text for a third consecutive actuation with the same error or family. It
        // separates suburban trains from the other train types, which must also restart the system
        // after at least 30 km out of service.
        String mensagem;
        mensagem = "Perante uma actuação consecutiva do Sistema CONVEL, se o código de erro apresentado for igual ou da mesma família, o responsável de condução deve adotar os seguintes procedimentos:\n" +
                "\n- Comboios SUBURBANOS:" +
                "\nCaso se verifique uma terceira atuação consecutiva do sistema com indicação do mesmo erro ou da mesma família, colocar sistema fora de serviço." +
                "\n" +
                "\n- Comboios REGIONAIS, IR, IC, ALFA e INTERNACIONAIS:" +
                "\nCaso se verifique uma terceira atuação consecutiva do sistema com indicação do mesmo erro ou da mesma família, colocar sistema fora de serviço." +
                "\nPosteriormente, depois de percorrer no mínimo 30 quilómetros após colocação do sistema Convel fora de serviço, deverá inicializar novamente o sistema.";
        return mensagem;
    }

}
