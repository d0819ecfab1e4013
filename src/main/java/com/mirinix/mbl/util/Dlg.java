/*
 * Builds and shows AlertDialogs for errors, information, yes/no confirmations, progress and an
 * HTML notice, all through one shared instance. The error, info and custom methods pass through a
 * private showNeutral, and the yes/no methods pass through the full showYesNo overload. Those set
 * the title, icon and buttons and attach an OnKeyListener. Unless the caller supplies its own
 * listener, that listener is this object, whose onKey only logs. Message resource ids are resolved
 * through Res, or through Ctx in one showInfo overload, rather than through the context passed in.
 */
package com.mirinix.mbl.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirinix.mbl.R;

/**
 * Classe utilizada para manter mensagens em Dialog
 */
public class Dlg implements DialogInterface.OnKeyListener {

    /**
     * Created on the first getInstance call and reused afterwards. It holds no state and also
     * serves as the default key listener.
     */
    private static Dlg instance;

    public static Dlg getInstance() {

        if (instance == null) {
            instance = new Dlg();
        }

        return instance;
    }

    public void showErro(Context context, DialogInterface.OnClickListener onOk, Exception e) {
        // e must not be null. Its getMessage, which may itself be null, becomes the dialog text.
        showErro(context, onOk, e.getMessage());
    }

    public void showErro(Context context, DialogInterface.OnClickListener onOk, String mensagem) {
        showNeutral(context, onOk, mensagem, R.string.tituloDlgErro, this);
    }

    public void showInfo(Context context, DialogInterface.OnClickListener onOk, int msg, boolean mostrarLinks) {
        showNeutral(context, onOk, msg, R.string.tituloDlgInfo, mostrarLinks, this);
    }

    public void showInfo(Context context, DialogInterface.OnClickListener onOk, int msg) {
        // The text is resolved through the application context held by Ctx, while the dialog
        // itself is built on the given context.
        showNeutral(context, onOk, Ctx.getInstance().getContext().getResources().getString(msg), R.string.tituloDlgInfo, this);
    }

    public void showInfo(Context context, DialogInterface.OnClickListener onOk, String mensagem) {
        showNeutral(context, onOk, mensagem, R.string.tituloDlgInfo, this);
    }

    public void showCustom(Context context, DialogInterface.OnClickListener onOk, String mensagem, int titulo) {
        showNeutral(context, onOk, mensagem, titulo, this);
    }

    /**
     * Only this overload lets the caller replace the default key listener on an info dialog.
     */
    public void showInfo(Context context, DialogInterface.OnClickListener onOk, String mensagem, DialogInterface.OnKeyListener cancelador) {
        showNeutral(context, onOk, mensagem, R.string.tituloDlgInfo, cancelador);
    }

    /**
     * Inflates conteudomodal and puts the text into its TextView so that links can be made
     * tappable. Unlike the String version, this builder never calls setCancelable(false), so the
     * dialog keeps the builder's default cancelable setting.
     */
    private void showNeutral(Context context, DialogInterface.OnClickListener onOk, int mensagem, int titulo, boolean mostrarlinks, DialogInterface.OnKeyListener cancelador) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setNeutralButton(R.string.btOK, onOk);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View textEntryView = inflater.inflate(R.layout.conteudomodal, null);

        TextView textHtml = (TextView) textEntryView.findViewById(R.id.tvConteudoModal);

        textHtml.setText(mensagem);

        if (mostrarlinks) {
            // Without LinkMovementMethod, links in the text would not respond to taps.
            textHtml.setMovementMethod(LinkMovementMethod.getInstance());
        }

        alert.setView(textEntryView);
        alert.setTitle(titulo);
        alert.setIcon(android.R.drawable.ic_dialog_info);

        AlertDialog modal = alert.create();

        modal.setOnKeyListener(cancelador);
        modal.show();
    }

    private void showNeutral(Context context, DialogInterface.OnClickListener onOk, String mensagem, int titulo, DialogInterface.OnKeyListener cancelador) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setNeutralButton(R.string.btOK, onOk);
        alert.setMessage(mensagem);
        alert.setTitle(titulo);
        // The dialog cannot be cancelled by back press or by an outside touch, so only the OK
        // button closes it. A null onOk simply dismisses it.
        alert.setCancelable(false);
        alert.setIcon(android.R.drawable.ic_dialog_info);
        AlertDialog modal = alert.create();
        modal.setOnKeyListener(cancelador);
        modal.setCanceledOnTouchOutside(false);
        modal.show();
    }

    public ProgressDialog showProgress(Context context, int titulo, int mensagem, boolean cancelavel) {

        // The dialog is indeterminate, and the caller must dismiss the returned ProgressDialog.
        return ProgressDialog.show(context, Res.getString(titulo), Res.getString(mensagem), false, cancelavel);
    }

    public void showYesNo(Context context, DialogInterface.OnClickListener onAction, String mensagem, int titulo) {

        showYesNo(context, onAction, mensagem, titulo, null);
    }

    /**
     * Mostra um AlertDialog de confirmação com os botões Sim e Não
     *
     * @param context   Context
     * @param onAction  DialogInterface.OnClickListener
     * @param mensagem  Mensagem
     * @param titulo    Título
     */
    public void showYesNo(Context context, DialogInterface.OnClickListener onAction, int mensagem, int titulo) {

        showYesNo(context, onAction, Res.getString(mensagem), titulo, null);
    }

    public void showYesNo(Context context, DialogInterface.OnClickListener onAction, int mensagem, int titulo, int[] textoYesNo) {

        showYesNo(context, onAction, Res.getString(mensagem), titulo, textoYesNo);
    }

    public void showYesNo(Context context, DialogInterface.OnClickListener onAction, String mensagem, int titulo, int[] textosComoYesNo) {

        showYesNo(context, onAction, mensagem, titulo, textosComoYesNo, this);
    }

    public void showYesNo(Context context, DialogInterface.OnClickListener onAction, String mensagem, int titulo, int[] textosComoYesNo, DialogInterface.OnKeyListener cancelador) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);

        alert.setIcon(android.R.drawable.ic_dialog_info);

        // seta os textos padroes YES e NO
        if (textosComoYesNo == null) {
            // textosComoYesNo must hold at least two ids: index 0 labels the positive button and
            // index 1 the negative button.
            textosComoYesNo = new int[]{R.string.btDialogoSim, R.string.btDialogoNao};
        }

        alert.setPositiveButton(textosComoYesNo[0], onAction);
        // Both buttons share onAction, which tells them apart by its which argument,
        // DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
        alert.setNegativeButton(textosComoYesNo[1], onAction);
        alert.setMessage(mensagem);
        alert.setTitle(titulo);
        // Not cancelable, so the user has to pick one of the two buttons.
        alert.setCancelable(false);

        AlertDialog modal = alert.create();

        modal.setOnKeyListener(cancelador);

        modal.show();
    }

    /**
     * Implementação de OnKeyListener que apenas registra a tecla pressionada em log.
     * O evento não é consumido.
     *
     * @param dialog   DialogInterface
     * @param keyCode  int
     * @param event    KeyEvent
     * @return false, o evento segue o tratamento padrão
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        Log.i("===BACK btn PRESSED", "DLG BACK BUTTON");

        return false;
    }

    public void alertNoWebView(Context context, String content, String textoBotao, DialogInterface.OnClickListener listenerSave ){

        // Uses the support-library AlertDialog, unlike the framework builder in the other methods.
        // The given HTML is shown in the wb1 WebView of modelo_list_retorno_da.
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        alertDialog.setTitle(R.string.lblAvisoDebitoAutomatico);
        alertDialog.setCancelable(false);

        View view = inflater.inflate(R.layout.modelo_list_retorno_da, null);

        alertDialog.setView(view).
                setPositiveButton(textoBotao, listenerSave);

        WebView webView = (WebView) view.findViewById(R.id.wb1);

        // The charset meta tag is prepended so the WebView reads the content as UTF-8.
        String htmlContent = "<meta charset=\"UTF-8\">";
        htmlContent = htmlContent + content;
        webView.loadData(htmlContent, "text/html", "UTF-8");

        alertDialog.create();
        alertDialog.show();
    }
}
