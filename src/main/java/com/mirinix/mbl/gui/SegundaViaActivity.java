/*
 * Downloads the second copy of a bill for the selected UC, using the codCPU and numSeqOper extras,
 * and then opens or shares the PDF. A ProgressDialogMBL runs
 * SegundaViaController.consultaSegundaVia off the UI thread and stores the returned file name in
 * arquivoSegundaVia. The PDF and share panels later look that name up in the app cache directory
 * and pass the file through a FileProvider content URI. Missing extras show an error dialog that
 * closes the screen.
 */
package com.mirinix.mbl.gui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.mirinix.mbl.R;
import com.mirinix.mbl.controller.CestaServicoController;
import com.mirinix.mbl.controller.SegundaViaController;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.Dlg;

import java.io.File;

/**
 * faz download
 */
public class SegundaViaActivity extends AppCompatActivity implements View.OnClickListener {

    private String codCPU;
    private String numSeqOper;
    private UC ucLocal = null;
    /**
     * A bare file name, not a path. It is null until the download returns one, and
     * getArquivoToLoad matches it against the names in the cache directory.
     */
    private String arquivoSegundaVia = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segunda_via);

        codCPU = (String) getIntent().getSerializableExtra("codCPU");
        numSeqOper = (String) getIntent().getSerializableExtra("numSeqOper");
        // Both extras must be present and non-empty. Returning here leaves the panels without
        // click listeners, so only the error dialog can be used.
        if (codCPU == null || "".equals(codCPU) || numSeqOper == null || "".equals(numSeqOper)) {
            Dlg.getInstance().showErro(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }, getString(R.string.msgNaoFoiPossivelConsultarSegundaVia));
            return;
        }

        LinearLayout pdf = (LinearLayout) findViewById(R.id.llPanelPdf);
        pdf.setOnClickListener(this);
        LinearLayout share = (LinearLayout) findViewById(R.id.llPanelShare);
        share.setOnClickListener(this);

        try {
            // The UC is read on the UI thread before the task starts, and execute reads it from
            // the worker thread.
            ucLocal = CestaServicoController.getInstance().getUcSelecionada();

            new ProgressDialogMBL() {
                @Override
                public void onError(Exception erro) {
                    Dlg.getInstance().showErro(SegundaViaActivity.this, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, erro.getMessage());
                }

                @Override
                public void OnSuccess() {
                    // A successful call that returned no file name counts as "not found": the info
                    // dialog's OK closes the screen. When a name was returned, nothing is shown
                    // and the user goes on with the two panels.
                    if (arquivoSegundaVia == null) {
                        Dlg.getInstance().showInfo(SegundaViaActivity.this, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }

                        }, R.string.msgNaoFoiPossivelConsultarSegundaVia);

                    }

                }

                @Override
                public void execute() throws Exception {
                    // Runs on the worker thread. OnSuccess reads the field later, on the UI
                    // thread, after ProgressDialogMBL posts the result there.
                    arquivoSegundaVia = SegundaViaController.consultaSegundaVia(ucLocal, codCPU, numSeqOper);
                }

            }.start(this, R.string.lbBuscandoSegundaVia);

        } catch (Exception e) {

            // Catches only what is thrown while starting, such as getUcSelecionada or start
            // itself. Failures inside execute arrive through onError instead.
            Log.e("ConsSegViaActivity", "Erro onCreate ConsultaSegundaViaActivity:" + e.getMessage());
            this.finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPanelPdf:
                abrirArquivo();
                break;
            case R.id.llPanelShare:
                compartilharArquivo();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the application context from Ctx and returns "" if reading the cache directory throws.
     * new File("") is not a directory, so getArquivoToLoad then returns null.
     */
    public String getCacheDir2() {
        String caminhoCompleto = "";
        Context context = Ctx.getInstance().getContext();
        try {
            caminhoCompleto = context.getCacheDir().getPath();
        } catch (Exception e) {
            // do nothing
        }
        return caminhoCompleto;
    }

    /**
     * Returns the cache file whose name equals arquivoSegundaVia, or null. Null comes back before
     * the download finishes, because a null name never equals a file name, and also when the file
     * has since been removed.
     */
    private File getArquivoToLoad() {

        File toBeOpened = null;
        File cacheDir = new File(getCacheDir2());

        if (cacheDir.isDirectory()) {
            File[] listAllFiles = cacheDir.listFiles();

            for (File currentFile : listAllFiles) {
                if (currentFile.getName().equals(arquivoSegundaVia)) {
                    toBeOpened = new File(currentFile.getAbsolutePath());
                }
            }
        }
        if (toBeOpened != null && toBeOpened.exists()) {
            return toBeOpened;
        }
        return null;
    }

    /**
     * Does nothing if the file is not in the cache. Otherwise it asks the user to pick a PDF
     * viewer, and if no app can handle the chooser, the ActivityNotFoundException is swallowed.
     */
    private void abrirArquivo() {
        File arquivo = getArquivoToLoad();
        if (arquivo != null) {
            // The authority "com.mirinix.mbl" must match the FileProvider declared for the app, or
            // getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(Ctx.getInstance().getContext(), "com.mirinix.mbl", arquivo);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(contentUri, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(Intent.createChooser(intent, "Visualizar com ..."));
            } catch (ActivityNotFoundException e) {
                // nenhum aplicativo para abrir o PDF
            }
        }

    }

    /**
     * Shares the PDF through the system chooser, granting read access on the content URI to the
     * app that receives it.
     */
    private void compartilharArquivo() {
        File arquivo = getArquivoToLoad();
        if (arquivo != null) {
            Uri contentUri = FileProvider.getUriForFile(Ctx.getInstance().getContext(), "com.mirinix.mbl", arquivo);

            Intent it = ShareCompat.IntentBuilder.from(this)
                    .setType("application/pdf")
                    .setSubject("Aplicativo Mirinix - segunda via de fatura")
                    .setStream(contentUri)
                    .setChooserTitle("Compartilhar com...")
                    .createChooserIntent()
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Started from the application context rather than the activity, which is why the
            // chooser intent carries FLAG_ACTIVITY_NEW_TASK.
            Ctx.getInstance().getContext().startActivity(it);
        }

    }

}
