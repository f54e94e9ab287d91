package welrovo.vitor.meu_calendario_cp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command of the README: Robolectric loads the app through its manifest, the launcher activity
 * SplashScreenActivity opens MainActivity, and the texts of the first screen are printed and drawn into
 * target/arranque.png. Run it with: mvn test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arranca() throws Exception {
        MainActivity main = ApoioTestes.arranca();
        ApoioTestes.desenha(main, new File("target/arranque.png"));
        System.out.println("--- Primeiro ecrã ---");
        for (String texto : ApoioTestes.textos(main.getWindow().getDecorView())) {
            System.out.println(texto);
        }
        System.out.println("--- Imagem: target/arranque.png ---");
    }
}
