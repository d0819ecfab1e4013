/*
 * Calls the remote service for a consumer unit's bill due day: one method loads the possible days,
 * and the other requests a change. Both parse the XML reply and read the isSucesso and mensagem
 * attributes. A non-"true" result becomes an MblException carrying the server's message, and other
 * errors become an Exception with a localized message.
 */
package com.mirinix.mbl.controller;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * <p/>
 * Controller para o dominio da UC (Unidade Consumidora).
 * 
 */
public class UCController {

    public static String[] loadDiasParaVencimento(UC uc) throws Exception {
        // The result stays null when the reply has a list element but no dia elements, or when it
        // has no list element and the result is not a failure.
        String[] listaDiasVencimento = null;
        try {
            // recebe a resposta da requisição ao serviço
            ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance().loadDiasVencimento( uc );
            Document xml = XmlUtil.XMLfromString( result.getValor() );
            NodeList retorno = xml.getElementsByTagName("listaVencimentosPossiveis");
            // testa o existe das TAGS do xml de retorno
            if( retorno.getLength() > 0 ) {
                // cria variaveis de controle e recuperaçãi doas valores
                String ok = "";
                String msg = "";

                // Only the first listaVencimentosPossiveis element is read.
                if( retorno.getLength() > 0 ) {
                    Element elemento = (Element) retorno.item( 0 );
                    ok = elemento.getAttribute("isSucesso");
                    msg = elemento.getAttribute("mensagem");
                    if( "true".equals( ok ) ) {
                        // dia elements are searched across the whole document, not only inside the
                        // first list element.
                        retorno = xml.getElementsByTagName("dia");
                        for( int i = 0; i < retorno.getLength(); i++ ) {

                            if( listaDiasVencimento == null ) {
                                // The array is created on the first dia only, one slot larger,
                                // with index 0 reserved for the " - " entry. For example, days 5,
                                // 10 and 15 give [" - ", "5", "10", "15"].
                                listaDiasVencimento = new String[retorno.getLength() + 1];
                                listaDiasVencimento[0] = " - ";
                            }

                            elemento = (Element) retorno.item( i );
                            String dia = elemento.getAttribute("n");
                            listaDiasVencimento[i + 1] = dia;
                        }
                    }
                }

                if( !"true".equals( ok ) ) {
                    throw new MblException( msg );
                }

            } else {
                // With no list element and no failure flag, the method returns null without
                // throwing.
                if( result.isFalha() ) {
                    throw new MblException( result.getMensagem() );
                }
            }
        } catch (MblException me) {
            throw me;
        } catch (Exception e) {
            throw new Exception(Ctx.getInstance().getContext()
                    .getString(R.string.msgErroObterDiasParaVencimento));

        }
        return listaDiasVencimento;
    }

    public static String alteracaoDiaVencimento(UC uc, String dia) throws Exception {
        // The result is the server's message on success. It stays empty when the reply has no
        // alteracaoDiaVencimento element and the result is not a failure.
        String sucessoAoAlterarDiaVencimento = "";
        try {
            // recebe a resposta da requisição ao serviço
            ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance().alteracaoDiaVencimento(
                    uc, dia);
            NodeList retorno = XmlUtil.XMLfromString( result.getValor() ).getElementsByTagName("alteracaoDiaVencimento");
            // testa o existe das TAGS do xml de retorno
            if (retorno.getLength() > 0) {
                // cria variaveis de controle e recuperaçãi doas valores
                String ok = "";
                String msg = "";
                // Laço para varrer o arquivo xml

                for (int i = 0; i < retorno.getLength(); i++) {
                    Element elemento = (Element) retorno.item(i);
                    ok = elemento.getAttribute("isSucesso");
                    msg = elemento.getAttribute("mensagem");
                    if ("true".equals(ok)) {
                        sucessoAoAlterarDiaVencimento = msg;
                    }
                } // fecha o for

                if (!"true".equals(ok)) {
                    throw new MblException(msg);
                }
            } else {
                if( result.isFalha() ) {
                    throw new MblException( result.getMensagem() );
                }
            }
        } catch (MblException me) {
            // Server-side errors keep their message. Any other exception is replaced by a
            // localized string resource, and its cause is dropped.
            throw me;
        } catch (Exception e) {
            throw new Exception( Ctx
                    .getInstance()
                    .getContext()
                    .getString(R.string.msgErroSolicitandoReligacao) );
        }
        return sucessoAoAlterarDiaVencimento;
    }

}
