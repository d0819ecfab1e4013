/*
 * Loads planned-outage data from ServicosMirinixFacade: cities with outages, the neighbourhoods of
 * a city, and notices by city and neighbourhood or by consumer unit. Each public method calls one
 * facade operation, parses the XML reply with XmlUtil and maps its elements to Municipio, Bairro
 * or Aviso objects. Every parse first clears the shared static generation-time label and then
 * refills it from the reply, so after any call the label describes the most recent reply.
 * Server-side rejections are raised as MblException with the server text; other errors become a
 * localized generic Exception.
 */
package com.mirinix.mbl.controller;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.Aviso;
import com.mirinix.mbl.entity.Bairro;
import com.mirinix.mbl.entity.Horario;
import com.mirinix.mbl.entity.Municipio;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.Rua;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DesligamentosProgramadosController {

    public static String ESTADO_CANCELADO = "CANCELADO";

    /**
     * Holds a display-ready label rather than the raw timestamp. It is either empty or the
     * localized prefix, a space, and the reply's dataHoraGeracao value.
     */
    private static String dataHoraGeracaoArquivoDesligamento;

    public static String getDataHoraGeracaoArquivoDesligamento() {
        return dataHoraGeracaoArquivoDesligamento;
    }

    private static void setDataHoraGeracaoArquivoDesligamento(String data) {
        // An empty input keeps the label empty instead of showing the prefix alone. DOM
        // getAttribute returns an empty string for a missing attribute, so a reply without
        // dataHoraGeracao also lands here. Otherwise, for a reply timestamp T, the label becomes
        // the lbDataArquivoXmlDesligamentosProgramados text, a space, then T.
        if ("".equals(data)) {
            DesligamentosProgramadosController.dataHoraGeracaoArquivoDesligamento = "";
        } else {
            DesligamentosProgramadosController.dataHoraGeracaoArquivoDesligamento = Ctx
                    .getInstance()
                    .getContext()
                    .getString(
                            R.string.lbDataArquivoXmlDesligamentosProgramados)
                    + " " + data;
        }
    }

    /**
     * Shared parser for both notice queries. It checks the listaDesligamentos header, then builds
     * one Aviso per aviso element, in document order, together with its time windows and streets.
     */
    private static List<Aviso> loadAvisosFromXML(ResultadoOperacaoRemota result)
            throws Exception {

        List<Aviso> avisos = new ArrayList<Aviso>();
        Document doc = null;

        doc = XmlUtil.XMLfromString(result.getValor());

        NodeList nlLista = doc
                .getElementsByTagName("listaDesligamentos");

        boolean isSucesso = false;
        String mensagem = "";

        Aviso aviso = null;

        // Cleared before the header is read, so a reply without the list element shows no stale
        // timestamp from an earlier call.
        setDataHoraGeracaoArquivoDesligamento("");
        // Only the first list element is read. If it is missing and the result is not flagged as a
        // failure, an empty list is returned.
        if (nlLista.getLength() > 0) {
            Element eLista = (Element) nlLista.item(0);
            isSucesso = "true".equals(eLista
                    .getAttribute("isSucesso"));
            mensagem = eLista
                    .getAttribute("mensagem");
            // Set before the success check, so a rejected reply still updates the label.
            setDataHoraGeracaoArquivoDesligamento(eLista
                    .getAttribute("dataHoraGeracao"));
            if (!isSucesso) {
                throw new MblException(mensagem);
            }

            // Looked up from the document root, so aviso elements anywhere in the reply become
            // notices.
            NodeList nlAviso = doc
                    .getElementsByTagName("aviso");
            for (int j = 0; j < nlAviso.getLength(); j++) {

                // Declared inside the loop so that no two Aviso objects share a list. They stay
                // null when a notice has no matching children.
                Horario horario = null;
                List<Horario> listaHorarios = null;

                Rua rua = null;
                List<Rua> listaRuas = null;

                Element eAviso = (Element) nlAviso.item(j);

                String codigo = eAviso
                        .getAttribute("codigo");
                String data = eAviso
                        .getAttribute("data");
                String estado = eAviso
                        .getAttribute("estado");
                String motivo = eAviso
                        .getAttribute("motivo");
                String regional = eAviso
                        .getAttribute("regional");
                String strMunicipio = MblUtil.ifNull(eAviso
                        .getAttribute("municipio"),
                        "");
                Municipio municipio = new Municipio(strMunicipio);

                // Calling getElementsByTagName on an element searches all of its descendants. Only
                // the first listaHorarios is used, and each horario in it yields a Horario whose
                // inicio and termino are read through XmlUtil.getValor.
                NodeList nlListaHorarios = eAviso
                        .getElementsByTagName("listaHorarios");
                if (nlListaHorarios.getLength() > 0) {
                    Element eListaHorario = (Element) nlListaHorarios.item(0);
                    NodeList nlHorario = eListaHorario
                            .getElementsByTagName("horario");
                    for (int k = 0; k < nlHorario.getLength(); k++) {

                        // Created lazily, so a listaHorarios with no horario children still leaves
                        // listaHorarios null rather than an empty list.
                        if (listaHorarios == null) {
                            listaHorarios = new ArrayList<Horario>();
                        }

                        Element eHorario = (Element) nlHorario.item(k);

                        horario = new Horario();
                        horario.setInicio(XmlUtil.getValor(eHorario,
                                "inicio"));
                        horario.setTermino(XmlUtil.getValor(eHorario,
                                "termino"));

                        listaHorarios.add(horario);
                    }
                }

                NodeList nlListaRuas = eAviso
                        .getElementsByTagName("listaRuas");
                // Streets follow the same pattern: each rua under the first listaRuas becomes a
                // Rua named by its nome attribute, and the list stays null when there are none.
                if (nlListaRuas.getLength() > 0) {
                    Element eListaRuas = (Element) nlListaRuas.item(0);
                    NodeList nlRua = eListaRuas
                            .getElementsByTagName("rua");
                    for (int k = 0; k < nlRua.getLength(); k++) {

                        if (listaRuas == null) {
                            listaRuas = new ArrayList<Rua>();
                        }
                        Element eRua = (Element) nlRua.item(k);

                        rua = new Rua();
                        rua.setNome(eRua
                                .getAttribute("nome"));

                        listaRuas.add(rua);
                    }
                }

                // The municipality comes from the municipio attribute run through MblUtil.ifNull
                // with an empty default. The eighth argument of populaAviso is always null here.
                aviso = new Aviso();
                aviso.populaAviso(codigo, regional, estado, data, motivo,
                        listaHorarios, municipio, null, listaRuas);
                avisos.add(aviso);
            }
        } else if (result.isFalha()) {
            throw new MblException(result.getMensagem());
        }

        return avisos;

    }

    /**
     * Notices for one consumer unit. idSession is forwarded to the facade unchanged.
     */
    public static List<Aviso> loadAvisosDesligamentoPorUc(UC uc,
            int idSession) throws Exception {

        List<Aviso> avisos = new ArrayList<Aviso>();

        try {
            ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance()
                    .listarAvisosComDesligamentosPorUc(idSession, uc);

            avisos = loadAvisosFromXML(result);

        } catch (MblException ex) {
            // Rethrown as is so the server's message reaches the caller; the generic catch below
            // would otherwise replace it.
            throw ex;
        } catch (Exception e) {
            // Parse and transport errors are replaced by the localized
            // msgErroObterAvisosPorUcDesligamentosProgramados text.
            throw new Exception(Ctx
                    .getInstance()
                    .getContext()
                    .getString(
                            R.string.msgErroObterAvisosPorUcDesligamentosProgramados));
        }

        return avisos;
    }

    /**
     * Notices filtered by a city name and a neighbourhood name, both passed to the facade as
     * given. Failures other than MblException use msgErroObterAvisosDesligamentosProgramados.
     */
    public static List<Aviso> loadAvisosDesligamentos(
            String municipio,
            String bairro, int idSession) throws Exception {

        List<Aviso> avisos = new ArrayList<Aviso>();

        try {

            ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance()
                    .listarAvisosComDesligamentos(idSession,
                            municipio, bairro);

            avisos = loadAvisosFromXML(result);

        } catch (MblException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new Exception(Ctx
                    .getInstance()
                    .getContext()
                    .getString(
                            R.string.msgErroObterAvisosDesligamentosProgramados));
        }

        return avisos;

    }

    /**
     * Parses listaMunicipiosDesligamentos inline rather than through a helper. It follows the same
     * header, timestamp and failure rules as loadAvisosFromXML.
     */
    public static List<Municipio> loadMunicipiosComDesligamentos(int idSession)
            throws Exception {

        List<Municipio> municipios = new ArrayList<Municipio>();

        try {
            ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance()
                    .listarMunicipiosComDesligamentos(idSession);

            String strMunicipio = "";
            Municipio municipio = null;

            Document doc = null;

            // Parsing happens inside the try block, so malformed XML ends as the generic
            // msgErroObterMunicipiosDesligamentosProgramados message.
            doc = XmlUtil.XMLfromString(result.getValor());

            NodeList nlLista = doc
                    .getElementsByTagName("listaMunicipiosDesligamentos");

            boolean isSucesso = false;
            String mensagem = "";

            // Cleared before reading, so a reply without the list element leaves no earlier
            // timestamp behind.
            setDataHoraGeracaoArquivoDesligamento("");
            if (nlLista.getLength() > 0) {
                Element eLista = (Element) nlLista.item(0);
                isSucesso = "true".equals(eLista
                        .getAttribute("isSucesso"));
                mensagem = eLista
                        .getAttribute("mensagem");
                setDataHoraGeracaoArquivoDesligamento(eLista
                        .getAttribute("dataHoraGeracao"));
                if (!isSucesso) {
                    throw new MblException(mensagem);
                }

                // Each municipio element anywhere in the document adds one Municipio built from
                // its nome attribute. Duplicates are kept and order is preserved.
                NodeList nlMunicipios = doc
                        .getElementsByTagName("municipio");
                for (int i = 0; i < nlMunicipios.getLength(); i++) {

                    Element eMunicipio = (Element) nlMunicipios.item(i);
                    strMunicipio = eMunicipio
                            .getAttribute("nome");

                    municipio = new Municipio(strMunicipio);
                    municipios.add(municipio);

                }

            } else if (result.isFalha()) {
                throw new MblException(result.getMensagem());
            }

        } catch (MblException ex) {
            throw ex;
        } catch (Exception e) {
            throw new Exception(Ctx
                    .getInstance()
                    .getContext()
                    .getString(
                            R.string.msgErroObterMunicipiosDesligamentosProgramados));
        }

        return municipios;

    }

    //    @formatter:off
    //    Exemplo de resposta bem sucedida:
    //    
    //    <listaBairrosDesligamentos 
    //        isSucesso="true"
    //        mensagem="Operação realizada com sucesso."
    //        dataHoraGeracao="11-10-2013 10:55:09">
    //        <bairro
    //            nome="JD CRISTO REI"/>
    //        <bairro
    //            nome="JD PRIMAVERA"/>
    //        <bairro
    //            nome="MANUEL RIBAS"/> 
    //    </listaBairrosDesligamentos>
    //    @formatter:on

    public static List<Bairro> loadBairros(int idSession, String municipio)
            throws Exception {

        // Each bairro element becomes a Bairro named by its nome attribute, in document order. For
        // the three-bairro sample above, the list holds three entries in that order.
        List<Bairro> listaBairros = new ArrayList<Bairro>();

        try {
            ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance()
                    .listarBairrosComDesligamentos(idSession,
                            municipio);

            String strBairro = "";
            Bairro bairro = null;

            Document doc = null;

            doc = XmlUtil.XMLfromString(result.getValor());

            NodeList nlLista = doc
                    .getElementsByTagName("listaBairrosDesligamentos");

            boolean isSucesso = false;
            String mensagem = "";

            // Cleared before reading so the label reflects only this reply.
            setDataHoraGeracaoArquivoDesligamento("");
            if (nlLista.getLength() > 0) {
                Element eLista = (Element) nlLista.item(0);
                isSucesso = "true".equals(eLista
                        .getAttribute("isSucesso"));
                mensagem = eLista
                        .getAttribute("mensagem");
                setDataHoraGeracaoArquivoDesligamento(eLista
                        .getAttribute("dataHoraGeracao"));
                if (!isSucesso) {
                    throw new MblException(mensagem);
                }

                NodeList nlBairros = doc
                        .getElementsByTagName("bairro");
                for (int i = 0; i < nlBairros.getLength(); i++) {

                    Element eBairro = (Element) nlBairros.item(i);
                    strBairro = eBairro
                            .getAttribute("nome");

                    bairro = new Bairro();
                    bairro.setNome(strBairro);
                    listaBairros.add(bairro);

                }

            } else if (result.isFalha()) {
                // When the list element is missing, a failure flagged on the remote result raises
                // its message; otherwise the empty list is returned.
                throw new MblException(result.getMensagem());
            }

        } catch (MblException ex) {
            throw ex;
        } catch (Exception e) {
            // Errors other than MblException are reported with the
            // msgErroObterBairrosDesligamentosProgramados text.
            throw new Exception(Ctx
                    .getInstance()
                    .getContext()
                    .getString(
                            R.string.msgErroObterBairrosDesligamentosProgramados));
        }

        return listaBairros;

    }
}
