package com.mirinix.mbl.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Utilitário de XML das respostas do servidor
 */
public final class XmlUtil {

    private XmlUtil() {
    }

    /**
     * Converte o texto da resposta em {@link Document}
     *
     * @param xml Texto XML, já decodificado
     * @return Documento
     * @throws Exception quando o texto é nulo, vazio ou não é XML
     */
    public static Document XMLfromString(String xml) throws Exception {

        // Read from a character stream, so the encoding named in the XML declaration is not
        // applied again. Not namespace-aware: callers look tags up by their plain names.
        return DocumentBuilderFactory.newInstance()
                .newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }

    /**
     * Retorna o texto do primeiro elemento descendente com o nome informado
     *
     * @param element Elemento pai; nulo lança exceção
     * @param tag     Nome do elemento
     * @return Texto do elemento ou "" quando não existe
     */
    public static String getValor(Element element, String tag) {

        // Searches all descendants in document order, not only direct children, so the first match
        // may be nested deep inside an earlier sibling.
        NodeList nodes = element.getElementsByTagName(tag);

        // getTextContent joins the text of every descendant. An element that exists but is empty
        // also yields "", the same as a missing one.
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }
}
