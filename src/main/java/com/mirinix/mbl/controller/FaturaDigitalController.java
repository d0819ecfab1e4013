/*
 * Queries, enables and disables digital invoice delivery for a consumer unit through
 * ServicosMirinixFacade. Each method sends one request, parses the XML reply with XmlUtil and
 * reads the isSucesso flag of the root element named after the operation. It then fills a result
 * entity. An unsuccessful reply raises MblException with the server's mensagem. A missing root
 * element raises the remote result's message only when that result is flagged as a failure, and
 * every other error becomes a localized generic Exception.
 */
package com.mirinix.mbl.controller;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.CadastraFaturaDigital;
import com.mirinix.mbl.entity.DescadastraFaturaDigital;
import com.mirinix.mbl.entity.IdentificaFaturaDigital;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FaturaDigitalController {
    //    @formatter:off
    //    Exemplo de resposta bem sucedida:
    //
    //        <identificaFaturaDigital 
    //                isSucesso="true" 
    //                mensagem="Operação realizada com sucesso." 
    //                possuiFaturaDigital="S"/>
    //    @formatter:on

    public static IdentificaFaturaDigital identificaFaturaDigital(UC uc)
            throws Exception {

        // Returned exactly as created, with no fields set, when the reply lacks the
        // identificaFaturaDigital element and the result is not a failure.
        IdentificaFaturaDigital identificaFaturaDigital = new IdentificaFaturaDigital();

        try {
            ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance()
                    .identificaFaturaDigital(uc);

            Document doc = XmlUtil.XMLfromString(result.getValor());

            NodeList nlLista = doc
                    .getElementsByTagName("identificaFaturaDigital");

            boolean isSucesso = false;
            String mensagem = "";

            Element eLista;
            if (nlLista.getLength() > 0) {
                // Every matching element is visited. When several exist, the last one decides
                // isSucesso and mensagem, and the last successful one decides possui and email.
                for (int i = 0; i < nlLista.getLength(); i++) {
                    eLista = (Element) nlLista.item(i);
                    isSucesso = "true".equals(eLista
                            .getAttribute("isSucesso"));

                    mensagem = eLista
                            .getAttribute("mensagem");

                    if (isSucesso) {
                        // Only the exact value S marks the unit as having digital invoices; N, an
                        // empty value or any other value sets possui to false.
                        if ("S".equals(eLista
                                .getAttribute("possuiFaturaDigital"))) {
                            identificaFaturaDigital.setPossui(true);
                        } else {
                            identificaFaturaDigital.setPossui(false);
                        }

                        // Read only from successful elements, so a rejected element leaves email
                        // untouched.
                        identificaFaturaDigital.setEmail(MblUtil
                                .ifNull(eLista
                                        .getAttribute("email"),
                                        ""));
                    }
                }

                // Checked after the loop, so the outcome rests on the last element's flag alone.
                if (!isSucesso) {
                    throw new MblException(mensagem);
                }

            } else if (result.isFalha()) {
                throw new MblException(result.getMensagem());
            }
        } catch (MblException e) {
            // Passed through untouched so the server's or result's message reaches the caller.
            throw e;
        } catch (Exception e) {
            // Parsing and transport errors are reported with msgErroIdenificaFaturaDigital.
            throw new Exception(Ctx
                    .getInstance()
                    .getContext()
                    .getString(R.string.msgErroIdenificaFaturaDigital));
        }

        return identificaFaturaDigital;
    }

    //    @formatter:off
    //    Exemplo de resposta bem sucedida:
    //
    //        <cadastraFaturaDigital 
    //                isSucesso="true" 
    //                mensagem="Operação realizada com sucesso."/>
    //    @formatter:on

    public static CadastraFaturaDigital cadastraFaturaDigital(UC uc,
            String email, String isNovaVersao)
            throws Exception {

        CadastraFaturaDigital cadastraFaturaDigital = new CadastraFaturaDigital();

        try {
            // isNovaVersao is forwarded to the facade as a string and is not read here.
            ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance()
                    .cadastraFaturaDigital(uc, email, isNovaVersao);

            Document doc = XmlUtil.XMLfromString(result.getValor());

            NodeList nlLista = doc
                    .getElementsByTagName("cadastraFaturaDigital");

            boolean isSucesso = false;
            String mensagem = "";

            Element eLista;
            if (nlLista.getLength() > 0) {
                // With several cadastraFaturaDigital elements, only the last one's isSucesso and
                // mensagem survive the loop.
                for (int i = 0; i < nlLista.getLength(); i++) {
                    eLista = (Element) nlLista.item(i);
                    isSucesso = "true".equals(eLista
                            .getAttribute("isSucesso"));

                    mensagem = eLista
                            .getAttribute("mensagem");
                }

                if (!isSucesso) {
                    throw new MblException(mensagem);
                }

                // Only the message of a successful reply is stored, since a rejected one has
                // already thrown.
                cadastraFaturaDigital.setMensagem(mensagem);

            } else if (result.isFalha()) {
                throw new MblException(result.getMensagem());
            }
        } catch (MblException e) {
            throw e;
        } catch (Exception e) {
            // Errors other than MblException, including malformed XML, are reported with
            // msgErroCadastraFaturaDigital.
            throw new Exception(Ctx
                    .getInstance()
                    .getContext()
                    .getString(R.string.msgErroCadastraFaturaDigital));
        }

        return cadastraFaturaDigital;
    }

    //    @formatter:off
    //    Exemplo de resposta bem sucedida:
    //
    //        <descadastraFaturaDigital 
    //                isSucesso="true" 
    //                mensagem="Operação realizada com sucesso."/>
    //    @formatter:on

    public static DescadastraFaturaDigital descadastraFaturaDigital(UC uc)
            throws Exception {

        // The flow is the same as in cadastraFaturaDigital, keyed on the descadastraFaturaDigital
        // element. Errors other than MblException are reported with
        // msgErroDescadastraFaturaDigital.
        DescadastraFaturaDigital descadastraFaturaDigital = new DescadastraFaturaDigital();

        try {
            ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance()
                    .descadastraFaturaDigital(uc);

            Document doc = XmlUtil.XMLfromString(result.getValor());

            NodeList nlLista = doc
                    .getElementsByTagName("descadastraFaturaDigital");

            boolean isSucesso = false;
            String mensagem = "";

            Element eLista;
            if (nlLista.getLength() > 0) {
                for (int i = 0; i < nlLista.getLength(); i++) {
                    eLista = (Element) nlLista.item(i);
                    isSucesso = "true".equals(eLista
                            .getAttribute("isSucesso"));

                    mensagem = eLista
                            .getAttribute("mensagem");
                }

                if (!isSucesso) {
                    throw new MblException(mensagem);
                }

                // Reached only on success; the server's confirmation text is kept for the caller.
                descadastraFaturaDigital.setMensagem(mensagem);

            } else if (result.isFalha()) {
                throw new MblException(result.getMensagem());
            }
        } catch (MblException e) {
            throw e;
        } catch (Exception e) {
            throw new Exception(Ctx
                    .getInstance()
                    .getContext()
                    .getString(R.string.msgErroDescadastraFaturaDigital));
        }

        return descadastraFaturaDigital;
    }
}
