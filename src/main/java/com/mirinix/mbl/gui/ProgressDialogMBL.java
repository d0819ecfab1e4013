package com.mirinix.mbl.gui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.mirinix.mbl.R;
import com.mirinix.mbl.util.Dlg;

/**
 * Runs execute() on a new thread and then calls onError or OnSuccess on the thread that created
 * this object, unless the activity given to start has been destroyed by then; it must be created
 * on the UI thread so the Handler posts there.
 */
public abstract class ProgressDialogMBL {

    private ProgressDialog progressDialog;
    /**
     * The Handler binds to the Looper of the creating thread at construction.
     */
    private Handler handler = new Handler();
    private Exception exception;
    private Context context;


    /**
     * @param exception o resultado do método execute, ou null se não houve erro
     */
    public void atualizaTela(final Exception exception) {
        // Stored before posting so mostraResultado reads the outcome of this run.
        this.exception = exception;
        handler.post(new Runnable() {
            public void run() {
                // a tela que iniciou a tarefa ja foi destruida: nada a fechar nem a mostrar nela
                if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                mostraResultado();
            }
        });
    }

    /**
     * Mostra o resultado do método execute() na interface.
     * Se houve exceção no método execute(), chama {@link #onError};
     * senão, chama {@link #OnSuccess}.
     */
    public void mostraResultado() {
        if (exception != null) {
            onError(exception);
        } else {
            OnSuccess();
        }
    }

    public void start(Context context, int mensagem) {
        this.context = context;
        // A message of 0 shows no dialog and runs silently.
        if (mensagem != 0) {
            progressDialog = Dlg.getInstance().showProgress(context, R.string.tituloAguardo, mensagem, false);
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    execute();
                    atualizaTela(null);
                } catch (Exception e) {
                    atualizaTela(e);
                }
            }

        }.start();
    }

    /**
     * Método a ser implementado em caso de erro no método execute()
     *
     * @param e exception thrown por execute(), quando executa em background
     */
    public abstract void onError(Exception e);

    public abstract void execute() throws Exception;

    public abstract void OnSuccess();
}
