package ar.zenneria.gestionargastronomia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import ar.zenneria.gestionargastronomia.gui.Plano;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start, not a test (surefire runs it only when named with -Dtest=StartPlano): the
 * stand-in server, then the launcher activity Plano as Android would start it, the main looper run
 * until the floor plan shows the server's salons, a tap on the first salon, and a PNG of the
 * screen with its tables.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPlano {
    @Test
    public void start() throws Exception {
        TestEnv.startServer();
        // The first start loads the server's data; then the waiter taps the first salon.
        Plano plano = TestEnv.startPlano();
        ViewGroup salones = plano.findViewById(R.id.salonesPH);
        ViewGroup mesas = plano.findViewById(R.id.plano_ly);
        salones.getChildAt(0).performClick();
        TestEnv.waitFor(() -> mesas.getChildCount() > 0);

        View screen = plano.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/plano.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Floor plan: " + png);
    }
}
