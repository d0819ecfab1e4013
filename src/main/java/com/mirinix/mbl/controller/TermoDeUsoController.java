package com.mirinix.mbl.controller;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.mirinix.mbl.R;
import com.mirinix.mbl.dao.AbstractDAOFactory;
import com.mirinix.mbl.dao.TermoDeUsoDAO;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.TermoDeUso;
import com.mirinix.mbl.facade.ServicosMirinixFacade;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.Res;
import com.mirinix.mbl.util.XmlUtil;

import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 
 * <p/>
 * Controla o manipulador do termo de uso.
 * 
 */
public class TermoDeUsoController {

	private static TermoDeUsoController instance;

	/**
	 * Static, so this date and the retry counter are shared by every caller and thread and are
	 * updated by trataExcecao as well.
	 */
	private static Date dataDaVerificacaoDeUpdateDoTermo;

	private static int tentativasDeVerificarUpdateDoTermo;

	private boolean verificacaoDeUpdateEmAndamento;

	private boolean fecharAplicacao;

	private boolean aceitePendente;

	private boolean verificarPendenciaDeAceite = true;

	public static TermoDeUsoController getInstance() {
		if( instance == null ) {
			instance = new TermoDeUsoController();
		}
		return instance;
	}

	public Date getDataDaVerificacaoDeUpdateDoTermo() {
		return dataDaVerificacaoDeUpdateDoTermo;
	}

	public int getTentativasDeVerificarUpdateDoTermo() {
		return tentativasDeVerificarUpdateDoTermo;
	}

	public boolean isVerificacaoDeUpdateEmAndamento() {
		return verificacaoDeUpdateEmAndamento;
	}

	public void setVerificacaoDeUpdateEmAndamento(boolean verificacaoDeUpdateEmAndamento) {
		this.verificacaoDeUpdateEmAndamento = verificacaoDeUpdateEmAndamento;
	}

	public boolean isVerificarPendenciaDeAceite() {
		return verificarPendenciaDeAceite;
	}

	public void setVerificarPendenciaDeAceite(boolean verificarPendenciaDeAceite) {
		this.verificarPendenciaDeAceite = verificarPendenciaDeAceite;
	}

	/**
	 * The answer is cached: the database is read only after storeTermo or an explicit
	 * setVerificarPendenciaDeAceite(true).
	 */
	public boolean isAceitePendente() throws Exception {
		if( verificarPendenciaDeAceite ) {
			this.aceitePendente = !getTermoDeUsoLocal().isAceito();
			verificarPendenciaDeAceite = false;
		}
		return this.aceitePendente;
	}

	public void setAceitePendente(boolean aceitePendente) {
		this.aceitePendente = aceitePendente;
	}

	private synchronized TermoDeUso getTermoDeUsoLocal() throws Exception {
		TermoDeUsoDAO dao = AbstractDAOFactory.getInstance().createTermoDeUsoDAO();
		// On first use a default term with no acceptance date is created, so restore always finds
		// a row.
		if( !dao.exist() ) {
			geraTermoInicial();
		}
		return dao.restore();
	}

	public TermoDeUso getTermo() throws Exception {
		return getTermoDeUsoLocal();
	}

	/**
	 * <p/>
	 * Seta termo como aceito.
	 */
	public synchronized void aceitaTermo() throws Exception {
		TermoDeUso t = getTermoDeUsoLocal();
		t.setDataDeAceite( new Date( System.currentTimeMillis() ) );
		storeTermo( t, true );
	}

	/**
	 * Grava o termo: atualiza o existente ou cria um novo.
	 */
	public synchronized void storeTermo( TermoDeUso termoDeUso, boolean modificaAceite ) throws Exception {
		// Any write invalidates the cached pending-acceptance flag.
		this.verificarPendenciaDeAceite = true;
		TermoDeUsoDAO dao = AbstractDAOFactory.getInstance().createTermoDeUsoDAO();
		if( modificaAceite ) {
			dao.update( termoDeUso );
		}
		else {
			dao.create( termoDeUso );
		}
	}

	/**
	 * <p/>
	 * Verifica se é necessário acionar o servidor para realizar a consulta ao
	 * termo.
	 * 
	 */
	public boolean precisaVerificarAtualizacoDoTermo(Date dataSalva) {
		if( dataSalva == null ) {
			// se nao verificou, não tem a data salva
			return true;
		}
		// Whole hours rounded down: 59 minutes gives 0 hours, so with a minimum of 1 the server is
		// not asked again yet.
		long millis = new Date( System.currentTimeMillis() ).getTime() - dataSalva.getTime();
		long segundos = millis / 1000;
		long min = segundos / 60;
		long horas = min / 60;
		Res.getInteger( R.integer.minHorasSemVerificacaoUpdateTermo );
		if( horas < Res.getInteger( R.integer.minHorasSemVerificacaoUpdateTermo ) ) {
			return false;
		}
		return true;
	}

	public TermoDeUso verificaAtualizacaoTermo2( Context context ) throws Exception {
		TermoDeUso t = null; 
		// If a check is already running, nothing is done and null is returned.
		if (verificacaoDeUpdateEmAndamento)
		{
			verificacaoDeUpdateEmAndamento = true;
		}
		else synchronized (TermoDeUsoController.class)
		{
			TermoDeUso termoLocal = null;

			if (dataDaVerificacaoDeUpdateDoTermo == null) 
			{
				termoLocal = getTermoDeUsoLocal();
				dataDaVerificacaoDeUpdateDoTermo = termoLocal.getDataDaVerificacaoDeUpdate();
			}

			// realiza verificacao de update do termo
			if ( precisaVerificarAtualizacoDoTermo(dataDaVerificacaoDeUpdateDoTermo) ) 
			{
				if (termoLocal == null) termoLocal = getTermoDeUsoLocal(); // em caso de o termo não ter sido carregado antes nesta funcao

				verificacaoDeUpdateEmAndamento = true;

				try 
				{
					t = getTermoDeUsoFromServer( termoLocal );
					// Reached only on success; a failure has already incremented the counter in
					// trataExcecao.
					tentativasDeVerificarUpdateDoTermo = 0; // zera o contador de tentativas de verificar o update do termo
					// An empty reply from the server means there is no new version, and the local
					// term is stored again only to save the check date.
					if( t.isNil() ) 
					{
						t = getTermoDeUsoLocal();  // o servidor nao devolveu termo novo entao usa o termo local
					}
					dataDaVerificacaoDeUpdateDoTermo = new Date( System.currentTimeMillis() ); // salva a data da verificacao na memoria
					t.setDataDaVerificacaoDeUpdate( dataDaVerificacaoDeUpdateDoTermo );  // data a ser gravada na base de dados
					storeTermo( t, true );
				}
				catch (Exception e) 
				{
					// Errors are logged and swallowed, so callers get null; the in-progress flag
					// is still cleared in finally.
					Log.i("Erro:" + e.getMessage(), "Erro:" + e.getMessage());
				}
				finally {
					verificacaoDeUpdateEmAndamento = false;
				}
			}
		}
		
		return t;
	}
	
	Thread mBackground;

	/**
	 * Verifica em segundo plano se há atualização do termo no servidor.
	 */
	public void verificaAtualizacaoTermo( Context context ) 
	{
		// Runs the same steps as verificaAtualizacaoTermo2 on a new thread. The flag is set only
		// just before the server call, so two threads can both pass the first test; the rest runs
		// under the class lock, one check at a time, and a later one sees the date the earlier saved.
		mBackground = new Thread(new Runnable() { 
			TermoDeUso termoServer = null;
			public void run() {
				if (verificacaoDeUpdateEmAndamento)
				{
					if (verificacaoDeUpdateEmAndamento) return;
				}
				else synchronized (TermoDeUsoController.class)
				{
					TermoDeUso t = null; 

					if (dataDaVerificacaoDeUpdateDoTermo == null) 
					{
						try  
						{
							t = getTermoDeUsoLocal();
							dataDaVerificacaoDeUpdateDoTermo = t.getDataDaVerificacaoDeUpdate();
						}
						catch (Exception e) {
							Log.i("Erro:" + e.getMessage(), "Erro:" + e.getMessage());
						}
					}
					
					// realiza verificacao de update do termo
					if ( precisaVerificarAtualizacoDoTermo(dataDaVerificacaoDeUpdateDoTermo) ) 
					{
						try  
						{
							if (t == null) t = getTermoDeUsoLocal(); // em caso de o termo não ter sido carregado na condicao anterior
							
							verificacaoDeUpdateEmAndamento = true;
							termoServer = getTermoDeUsoFromServer( t );
							tentativasDeVerificarUpdateDoTermo = 0; // zera o contador de tentativas de verificar o update do termo
							if( termoServer.isNil() ) 
							{
								termoServer = getTermoDeUsoLocal();  // o servidor nao devolveu termo novo entao usa o termo local
							}
							dataDaVerificacaoDeUpdateDoTermo = new Date( System.currentTimeMillis() ); // salva a data da verificacao na memoria
							termoServer.setDataDaVerificacaoDeUpdate( dataDaVerificacaoDeUpdateDoTermo );  // data a ser gravada na base de dados
							storeTermo( termoServer, true );
						}
						catch (Exception e) {
							Log.i("Erro:" + e.getMessage(), "Erro:" + e.getMessage());
						}
						finally {
							verificacaoDeUpdateEmAndamento = false;
						}
					}
				}
			}});
		mBackground.start();
	}

	private static TermoDeUso getTermoDeUsoFromServer( TermoDeUso termoAtual ) throws Exception {
		TermoDeUso t = new TermoDeUso();
		try 
		{
			// recebe a resposta da requisição ao serviço
			ResultadoOperacaoRemota result = ServicosMirinixFacade.getInstance().getTermoDeUso( termoAtual );
			NodeList retorno = XmlUtil.XMLfromString( result.getValor() ).getElementsByTagName("termoDeUso");
			// testa o existe das TAGS do xml de retorno
			if( retorno.getLength() > 0 ) {
				// cria variaveis de controle e recuperaçãi doas valores
				String isSucesso = "";
				String msgRetorno = "";
				// Laço para varrer o arquivo xml
				for( int i = 0; i < retorno.getLength(); i++ ) {
					Element elemento = (Element) retorno.item( i );
					isSucesso = XmlUtil.getValor( elemento, "isSucesso" );	
					msgRetorno = XmlUtil.getValor( elemento, "mensagem" );		
					if( "true".equals( isSucesso ) ) {						
						t.setVersao( XmlUtil.getValor( elemento, "versao" ) );
						String texto = XmlUtil.getValor( elemento, "texto" );
						// The server sends the text as Base64 of ISO-8859-1 bytes; decoding it
						// with another charset would garble accented letters.
						byte[] data = Base64.decode( texto, Base64.DEFAULT );
						String sDecode = new String( data, "ISO-8859-1" );
						t.setTexto(sDecode);
						t.setTitulo( XmlUtil.getValor( elemento, "titulo" ) );
					}
				} // fecha o for
				
				// As in the other parsers, only the last termoDeUso element decides whether the
				// call succeeded.
				if( !"true".equals( isSucesso ) ) {					
					throw new MblException( msgRetorno );
				}
			}
			else {
				// With no tag and no failure, t is returned empty, so callers treat it as "no new
				// term".
				if( result.isFalha() ) {
					TermoDeUsoController.trataExcecao( new MblException( result.getMensagem() ) );
				}	
			}
		}
		catch (MblException e) {
			TermoDeUsoController.trataExcecao( e );
		}
		catch (Exception e) {
			Log.i("getTermoDeUsoFromServer", "Erro obtendo termo de uso");
			TermoDeUsoController.trataExcecao( new Exception("Erro obtendo termo de uso") );
		}
		return t;
	}

	/**
	 * Conta a tentativa falha e relança a exceção; ao atingir o máximo de
	 * tentativas, registra a data da verificação.
	 */
	public static void trataExcecao(Exception e) throws Exception {
		// After the per-session maximum of failures, the check date is set so that no new attempt
		// is made until the minimum interval has passed. The exception is always rethrown.
		tentativasDeVerificarUpdateDoTermo++;
		if( tentativasDeVerificarUpdateDoTermo >= Res.getInteger( R.integer.maxTentativasVerificarAtualizacoTermoPorSessaoDeUso ) ) {
			dataDaVerificacaoDeUpdateDoTermo = new Date( System.currentTimeMillis() );
		}
		throw e;
	}

	/**
	 * <p/>
	 * Gera o termo de uso inicial.
	 */
	public void geraTermoInicial() throws Exception {
		TermoDeUso t = new TermoDeUso();
		t.setTitulo( Ctx.getInstance().getContext().getString( R.string.tituloTermoDeUsoInicial ) );
		t.setTexto( Ctx.getInstance().getContext().getString( R.string.textoTermoDeUsoInicial ) );
		t.setVersao( Ctx.getInstance().getContext().getString( R.string.versaoTermoDeUsoInicial ) );
		t.setDataDeAceite( null );
		storeTermo( t, false );
	}

	/**
	 * <p/>
	 * Exclui o termo local.
	 * 
	 * @throws Exception
	 */
	public void excluiTermoDeUso() throws Exception {
		TermoDeUsoDAO dao = AbstractDAOFactory.getInstance().createTermoDeUsoDAO();
		dao.remove();
	}

	public boolean isFecharAplicacao() {
		return fecharAplicacao;
	}

	public void setFecharAplicacao(boolean fecharAplicacao) {
		this.fecharAplicacao = fecharAplicacao;
	}

}
