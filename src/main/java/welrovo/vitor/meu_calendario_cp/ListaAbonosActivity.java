/*
 * Displays one allowance entry received through Intent extras: title, quantity, amount and items,
 * each in its own TextView. The floating button and Back both close the screen with
 * finishAfterTransition.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ListaAbonosActivity extends AppCompatActivity {
    private FloatingActionButton floatingActionButton;
    private TextView textView1,textView2,textView3,textView4;
    private String titulo, quantidade, valorAbono, itens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_abonos);
        textView1=(TextView)findViewById(R.id.textView1);
        textView2=(TextView)findViewById(R.id.textView2);
        textView3=(TextView)findViewById(R.id.textView3);
        textView4=(TextView)findViewById(R.id.textView4);
        floatingActionButton=(FloatingActionButton)findViewById(R.id.fab);
        Intent intent=getIntent();
        titulo=intent.getStringExtra("titulo");
        quantidade=intent.getStringExtra("quantidade");
        valorAbono=intent.getStringExtra("valorAbono");
        itens=intent.getStringExtra("itens");

        textView1.setText(titulo);
        // For titles starting with "Trab DD/Fer", the quantity is read as days and shown as hours
        // at 8 per day, so quantidade "3" shows "24 (3)". In that case quantidade must parse as an
        // int.
        if(titulo.startsWith("Trab DD/Fer")){
            int horas= Integer.parseInt(quantidade) * 8;
            textView2.setText(horas+" ("+quantidade+")");
        }else{
            textView2.setText("("+quantidade+")");
        }
        // The amount string is shown unchanged with a euro sign appended.
        textView3.setText(valorAbono+"€");
        textView4.setText(itens);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.finishAfterTransition(ListaAbonosActivity.this);
            }
        });
    }

    /**
     * Back calls the same finishAfterTransition as the button, so the exit transition plays either
     * way.
     */
    @Override
    public void onBackPressed() {
        ActivityCompat.finishAfterTransition(ListaAbonosActivity.this);
    }
}
