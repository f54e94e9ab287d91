package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Conversions for the photos kept in the database (as JPEG bytes) and shown in image views.
 */
public class ApoioFotos {

    public static Bitmap convertBytesToBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static byte[] convertBitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return stream.toByteArray();
    }

    // Desenha a imagem mostrada na ImageView num Bitmap
    public static Bitmap convertImageViewToBitmap(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Reads the image at uri so that its longer side is at most tamanhoMax dp. Returns null when
     * the image cannot be read.
     */
    public static Bitmap redimencionaImagem(Context context, Uri uri, int tamanhoMax) {
        try {
            int maxPx = Math.round(tamanhoMax * context.getResources().getDisplayMetrics().density);

            // 1º lê apenas as dimensões da imagem
            BitmapFactory.Options opcoes = new BitmapFactory.Options();
            opcoes.inJustDecodeBounds = true;
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(inputStream, null, opcoes);
            inputStream.close();

            // 2º lê a imagem reduzida pela maior potência de 2 que não fica abaixo do tamanho
            int maiorLado = Math.max(opcoes.outWidth, opcoes.outHeight);
            opcoes.inSampleSize = 1;
            while (maiorLado / (opcoes.inSampleSize * 2) >= maxPx) {
                opcoes.inSampleSize *= 2;
            }
            opcoes.inJustDecodeBounds = false;
            inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, opcoes);
            inputStream.close();
            if (bitmap == null) {
                return null;
            }

            // 3º ajusta ao tamanho final
            float escala = (float) maxPx / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (escala < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * escala),
                        Math.round(bitmap.getHeight() * escala), true);
            }
            return bitmap;
        } catch (Exception e) {
            Log.i("Fotos", "redimencionaImagem-Erro: " + e.getMessage());
            return null;
        }
    }
}
