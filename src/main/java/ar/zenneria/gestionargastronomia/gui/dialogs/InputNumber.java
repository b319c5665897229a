package ar.zenneria.gestionargastronomia.gui.dialogs;

import android.app.Activity;

import ar.zenneria.gestionargastronomia.Inputbox;

/**
 * Number prompt over Inputbox. Callers set value before ask to prefill the dialog and read it in
 * onOk, where it holds the entered text. Cancelling leaves value unchanged.
 */
public class InputNumber {

    public static String value = "";

    public static void ask(Activity activity, String caption, Runnable onOk) {
        ask(activity, caption, onOk, null);
    }

    public static void ask(Activity activity, String caption, Runnable onOk, Runnable onCancel) {
        Inputbox box = new Inputbox();
        box.inputbox(caption, value, () -> {
            value = box.getM_Text();
            if (onOk != null) onOk.run();
        }, onCancel, activity);
    }
}
