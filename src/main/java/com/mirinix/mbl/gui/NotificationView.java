/*
 * Opened from a push notification, it reads the extras "mensagem", "uc" and "tipo" and shows one
 * dialog chosen by push type and by whether the UC is stored on the device. The yes answer selects
 * that UC and goes to either the debts screen or the scheduled outages screen. No, OK, error and
 * back all close the activity. After the dialog is shown, a background task sends the extras back
 * to the server as confirmation, and its result is only logged.
 */
package com.mirinix.mbl.gui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.ControleAplicativo;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.push.TipoPush;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.Dlg;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.Navegacao;
import com.mirinix.mbl.util.XmlUtil;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.List;

public class NotificationView extends Activity implements DialogInterface.OnKeyListener {

    public NotificationView() {
        super();
    }

    /**
     * Labels of the yes and no buttons, passed to every showYesNo dialog in this class.
     */
    private final int botoesNotificao[] = {R.string.btDialogoVerificar, R.string.btDialogoDepois};

    /**
     * Compares the package of the top activity in the most recent running task with myPackage.
     * onCreate only uses the result for logging. get(0) assumes getRunningTasks returns at least
     * one task.
     */
    public boolean isForeground(String myPackage) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
        ComponentName componentInfo = runningTaskInfo.get(0).topActivity;
        return componentInfo.getPackageName().equals(myPackage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);

        Log.i("NotificationView", "NotificationView onCreate");
        if (isForeground("com.mirinix.mbl")) {
            Log.i("NotificationView", "isRunning.......");
        } else {
            Log.i("NotificationView", "NOT isRunning.......");
        }

        String mensagem = "";
        String codigoUC = "";
        // Stays INDEFINIDO when there are no extras. The message is then the fixed error text and
        // codigoUC is "". Because "" is not "0", the dialog shown depends on what
        // loadUCParaNotificacao returns for "".
        TipoPush tipoPush = TipoPush.INDEFINIDO;

        Bundle extras = this.getIntent().getExtras();
        if (extras == null) {
            mensagem = "Notificação não pode ser exibida!";
        } else {
            extras.getInt("notificationId");

            mensagem = extras.getString("mensagem");
            codigoUC = extras.getString("uc");
            try {
                // Enum.valueOf throws for a name that is not a TipoPush constant and for a missing
                // "tipo" (null). Both cases fall back to INDEFINIDO, so for example "tipo" = "XYZ"
                // is shown as an INDEFINIDO push.
                tipoPush = Enum.valueOf(TipoPush.class, extras.getString("tipo"));
            } catch (Exception e) {
                tipoPush = TipoPush.INDEFINIDO;
            }
        }

        mostraNotificacao(mensagem, codigoUC, tipoPush);
        // envia para servidor confirmacao do push recebido
        if (extras != null) {
            // Confirmation is sent only when extras exist. The payload is the Bundle's toString
            // text, and it is sent even if the dialog could not be built.
            informaPushRecebido(extras.toString());
        }
    }

    /**
     * Loads the local UC for codigoUC first, because every type except LIVRE, and INDEFINIDO with
     * code "0", needs it. DEB leads to the debts screen. DEM, DES and DPO lead to scheduled
     * outages. Any exception, including one from the load, ends in a generic error dialog whose OK
     * closes the activity.
     */
    public void mostraNotificacao(String mensagem, String codigoUC, TipoPush tipoPush) {

        try {
            UC ucLocal = ControleAplicativo.getInstance().loadUCParaNotificacao(codigoUC);
            boolean ucValida = true;
            switch (tipoPush) {
                case DEB:
                    if (ucLocal != null) {
                        ListenerQuestaoPush listenerQuestaoPush = new ListenerQuestaoPush(ucLocal);
                        Dlg.getInstance().showYesNo(this, listenerQuestaoPush, mensagem, R.string.tituloSimNao, botoesNotificao, this);
                    } else {
                        ucValida = false;
                    }
                    break;

                case DEM:
                    if (ucLocal != null) {
                        ListenerQuestaoPushDesligamento listenerQuestaoPushDesligamento = new ListenerQuestaoPushDesligamento(ucLocal);
                        Dlg.getInstance().showYesNo(this, listenerQuestaoPushDesligamento, mensagem, R.string.tituloSimNao, botoesNotificao, this);
                    } else {
                        ucValida = false;
                    }
                    break;

                case DES:
                    if (ucLocal != null) {
                        ListenerQuestaoPushDesligamento listenerQuestaoPushDesligamento = new ListenerQuestaoPushDesligamento(ucLocal);
                        Dlg.getInstance().showYesNo(this, listenerQuestaoPushDesligamento, mensagem, R.string.tituloSimNao, botoesNotificao, this);
                    } else {
                        ucValida = false;
                    }
                    break;

                case DPO:
                    if (ucLocal != null) {
                        ListenerQuestaoPushDesligamento listenerQuestaoPushDesligamento = new ListenerQuestaoPushDesligamento(ucLocal);
                        Dlg.getInstance().showYesNo(this, listenerQuestaoPushDesligamento, mensagem, R.string.tituloSimNao, botoesNotificao, this);
                    } else {
                        ucValida = false;
                    }
                    break;

                case LIVRE:
                    Dlg.getInstance().showInfo(this, new ListenerDialogInfoOK(), mensagem, this);
                    break;

                case INDEFINIDO:
                    // Code "0" means a message with no UC, so it is shown without checking for a
                    // stored UC.
                    if ("0".equals(codigoUC)) {
                        Dlg.getInstance().showInfo(this, new ListenerDialogInfoOK(), mensagem, this);
                    } else if (ucLocal != null) {
                        Dlg.getInstance().showInfo(this, new ListenerDialogInfoOK(), mensagem, this);
                    } else {
                        ucValida = false;
                    }
                    break;
                // Any TipoPush constant not listed above counts as invalid and shows the "uc não
                // está cadastrada" dialog.
                default:
                    ucValida = false;
                    break;
            }

            // Reached only when the chosen type needed a stored UC and none was found. The error
            // dialog's OK finishes the activity.
            if (!ucValida) {
                Dlg.getInstance().showInfo(this, new ListenerDialogError(),
                        "Desconsiderar mensagem, uc não está cadastrada no aparelho!", this);
            }

        } catch (Exception e) {
            Log.e("NotificaView.onClick", "Erro ao listar/selecionar uc: " + e.getMessage());
            Dlg.getInstance().showInfo(this, new ListenerDialogError(),
                    "Não foi possível exibir notificação!", this);
        }
    }

    /**
     * Yes/no handler for debt pushes. It holds the UC loaded when the dialog was built, so the UC
     * selected on yes is the one the push named.
     */
    private class ListenerQuestaoPush implements DialogInterface.OnClickListener {
        private UC ucLocal;

        public ListenerQuestaoPush(UC ucLocal) {
            this.ucLocal = ucLocal;
        }

        /**
         * Yes selects the UC and then navigates. If selection throws, the break skips navigation
         * and only the error dialog stays open. No finishes the activity. Any other button value
         * does nothing.
         */
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    try {
                        // sincroniza e define uc em memoria
                        ControleAplicativo.getInstance().selecionarUCLogada(Ctx.getInstance().getContext(), ucLocal.getId());
                    } catch (Exception e) {
                        Log.e("NotificationView", "Erro ao setar uc");
                        // sem a uc selecionada nao abre o servico: avisa e fecha no OK
                        Dlg.getInstance().showInfo(NotificationView.this, new ListenerDialogError(),
                                getString(R.string.msgErroSelecionarUnidadeConsumidora), NotificationView.this);
                        break;
                    }

                    // Finishing before navigating keeps this notification screen from staying in
                    // the back stack behind the service screen. finish does not stop the method,
                    // so the navigation call still runs.
                    finish();
                    vaiParaConsultaDebitos();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    finish();
                    break;
            }
        }

    }

    private void vaiParaConsultaDebitos() {
        Navegacao.vaiParaConsultaDebitos(this);
    }

    /**
     * Registered as the key listener of every dialog opened here. Back closes both the activity
     * and the dialog. Returning true consumes every key event, back or not, so none reaches the
     * dialog's default handling.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Log.i("===BACKBUTT PRESSED===", "BACK BUTTON");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            dialog.dismiss();
        }
        return true;
    }

    /**
     * Same flow as ListenerQuestaoPush, but a successful yes opens scheduled outages instead of
     * debts. DEM, DES and DPO pushes all use it.
     */
    private class ListenerQuestaoPushDesligamento implements DialogInterface.OnClickListener {
        private UC ucLocal;

        public ListenerQuestaoPushDesligamento(UC ucLocal) {
            this.ucLocal = ucLocal;
        }

        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    try {
                        // sincroniza e define uc em memoria
                        ControleAplicativo.getInstance().selecionarUCLogada(Ctx.getInstance().getContext(), ucLocal.getId());
                    } catch (Exception e) {
                        Log.e("NotificationView", "Erro ao setar uc");
                        // sem a uc selecionada nao abre o servico: avisa e fecha no OK
                        Dlg.getInstance().showInfo(NotificationView.this, new ListenerDialogError(),
                                getString(R.string.msgErroSelecionarUnidadeConsumidora), NotificationView.this);
                        break;
                    }

                    finish();
                    vaiParaDesligamentosProgramados();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    finish();
                    break;
            }
        }

    }

    /**
     * Closes the activity on the OK of an informational dialog, whatever button value is passed.
     */
    private class ListenerDialogInfoOK implements DialogInterface.OnClickListener {
        public ListenerDialogInfoOK() {
        }

        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    /**
     * Closes the activity on the OK of an error dialog, so the notification screen never stays
     * open after an error.
     */
    private class ListenerDialogError implements DialogInterface.OnClickListener {
        public ListenerDialogError() {
        }

        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    private void vaiParaDesligamentosProgramados() {
        Navegacao.vaiParaDesligamentosProgramadosComFragment(this, true);
    }

    /**
     * On a worker thread, this sends the payload to ServicosMirinixFacade and parses the XML reply
     * for informaPushRecebido elements. The loop keeps only the last element's attributes. For
     * example, with two elements where the second has isSucesso="true" and mensagem="OK", the
     * result is logged as recorded. A failure throws MblException, which is caught at once, so
     * every outcome ends only in a log line.
     */
    private void informaPushRecebido(final String mensagemPush) {
        Log.i("NotificationView", "informar push recebido");
        new AsyncTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                // params[0] is the mensagemPush passed to execute below; the two nulls fill
                // params[1] and params[2].
                String xmlStringRetorno = (String) params[0];
                try {
                    Log.i("NotificationView", "vai enviar confirmacao");
                    NodeList nl = XmlUtil.XMLfromString(ServicosMirinixFacade.getInstance()
                            .informaPushRecebido(xmlStringRetorno).getValor()).getElementsByTagName("informaPushRecebido");

                    if (nl.getLength() > 0) {
                        String isSucesso = "";
                        String mensagem = "";

                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);
                            isSucesso = e.getAttribute("isSucesso");
                            mensagem = e.getAttribute("mensagem");
                        }

                        if ("true".equals(isSucesso)) {
                            if (mensagem.equals("OK")) {
                                Log.i("NotificationView", "confirmacao gravada");
                            }
                        } else {
                            Log.e("NotificationView", "Erro ao gravar confirmacao");
                            throw new MblException(mensagem);
                        }

                    } else {
                        Log.e("NotificationView", "Erro ao gravar confirmacao 2");
                    }

                } catch (MblException e) {
                    Log.e("NotificationView", "Erro ao gravar confirmacao 3");
                } catch (Exception e) {
                    Log.e("NotificationView", "Erro ao gravar confirmacao 4");
                }
                // Nothing reads the returned value; the task exists only for its logging side
                // effects.
                return false;
            }

            protected void onPostExecute(String result) {
            }
        }.execute(mensagemPush, null, null);
    }
}
