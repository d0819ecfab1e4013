/*
 * Asks the remote service which menu services are enabled for the app and reports the answer
 * through an ICallBackMenu. verificarMenus stores the callback and starts an AsyncTask whose
 * background step runs verificaMenus, which fetches the XML reply, parses it into a RetornoMenuApp
 * and throws on failure. Success reaches onMenuOK from onPostExecute, while errors call
 * onMenuError directly from the background thread.
 */
package com.mirinix.mbl.controller;

import android.os.AsyncTask;
import android.util.Log;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.app.RetornoMenuApp;
import com.mirinix.mbl.entity.app.RetornoMenuItem;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * Classe responsavel por consultar os serviços liberados para o aplicativo.
 * 
 *
 */
public class AppController {

	private static final String	TAG	= "AppController";
	
	/**
	 * Shared by the task and verificarMenusResult; a second verificarMenus call replaces it for
	 * any task still running.
	 */
	private ICallBackMenu callBack;
	
	public AppController() {
		
	}
	
	/**
	 * Verifica as opções de menus que estão disponíveis para o aplicativo.
	 */
	private  RetornoMenuApp verificaMenus() throws Exception {
		
	    RetornoMenuApp retorno = new RetornoMenuApp();
	    
		try {
						
			ResultadoOperacaoRemota resultado = ServicosMirinixFacade.getInstance().verificarMenusAtivos();				

			Document doc = XmlUtil.XMLfromString(resultado.getValor());
			
			NodeList nodesMenus = doc.getElementsByTagName("menus");
			
			// With no menus element, only a failed remote result raises an error; otherwise the
			// empty retorno is returned without setSucesso(true).
			if (nodesMenus.getLength() > 0) {
				
				String isSucesso = "";
				String mensagem = "";

				for (int i = 0; i < nodesMenus.getLength(); i++) {

					Element elementMenus = (Element) nodesMenus.item(i);

					isSucesso = elementMenus.getAttribute("isSucesso");
					mensagem = elementMenus.getAttribute("mensagem");

					if ("true".equals(isSucesso)) {

						List<RetornoMenuItem> itens = new ArrayList<RetornoMenuItem>();
						
						// Searches the whole document, not just this menus element, so every menu
						// tag becomes one item holding its servico attribute.
						NodeList nodesMenu = doc.getElementsByTagName("menu");

						for (int j = 0; j < nodesMenu.getLength(); j++) {

							Element elementMenu = (Element) nodesMenu.item(j);

							RetornoMenuItem item = new RetornoMenuItem();
							
							item.setServico(elementMenu.getAttribute("servico"));
							
							itens.add(item);
						}
						
						retorno.setItens(itens);
					}
				}
				
				// isSucesso holds the value from the last menus element, so that one alone decides
				// whether mensagem is thrown.
				if (!"true".equals(isSucesso)) {
					throw new MblException(mensagem);
				}
				
				retorno.setSucesso(true);
			} else if (resultado.isFalha()) {
				throw new MblException(resultado.getMensagem());
			}
			
		} catch (MblException e) {
			throw e;
		} catch (Exception e) {
			// Any other parse or network error is replaced by a generic localized message;
			// MblException passes through with its own text.
			throw new Exception(Ctx.getInstance().getContext().getString(R.string.msgErroConsultarMenus));
		}
		
		return retorno;
	}
	
	/**
	 * Verifica a disponibilidade dos serviços de menu no portal, através de um processo 
	 * assíncrono.
	 */
	public void verificarMenus(ICallBackMenu callBack) 
	{
		
		this.callBack = callBack;
		
		try {
			AsyncTask<Object, Object, Object> tarefa = new AsyncTask<Object,Object,Object>() {
				
				@Override
				protected void onPostExecute(Object retorno)
				{
					// o sucesso chega ao callback na thread da interface
					if (retorno instanceof RetornoMenuApp) {
						verificarMenusResult((RetornoMenuApp) retorno);
					}
				}

				@Override
				protected Object doInBackground(Object... arguments)
				{
                                    try { 
                                        
                                        return verificaMenus();
                                    
					}
					catch (MblException e)
					{
						AppController.this.callBack.onMenuError(e.getMessage());
					}
					catch (Exception e)
					{
						AppController.this.callBack.onMenuError("Não foi possível registrar token");
					}
					// After an error this string reaches onPostExecute, which ignores it because
					// it is not a RetornoMenuApp.
					return "OK";
				}
				
			};
			tarefa.execute(null,null,null);
		}
		catch (Exception e) {
			Log.e(TAG,"erro ao atualizar token em background");
		}
	}
	
	private void verificarMenusResult(RetornoMenuApp retorno) {
		
		if(retorno.isSucesso()==true) {
			this.callBack.onMenuOK(retorno);
		}
	}
}
