/*
 * Manages the logged-in person (a document) and the selected consumer unit (UC) for the app,
 * storing documents and UCs in the database through DocumentoDao and UCDao and keeping the current
 * selection in preferences through PrefsController. To load the logged person, it reads a document
 * number from preferences and then loads the matching database row. getUcSelecionadaControle joins
 * three sources: the selected UC number from preferences, the UC row, and the logged person's
 * document type and password. Selecting a person or a UC also clears the selected UC held by
 * CestaServicoController. atualizarListaUcsNoBanco syncs the stored UCs with a list returned by
 * the web service, and failures reach callers as MblException with a localized message.
 */
package com.mirinix.mbl.controller;

import android.content.Context;
import android.util.Log;

import com.mirinix.mbl.R;
import com.mirinix.mbl.dao.bd.DocumentoDao;
import com.mirinix.mbl.dao.bd.UCDao;
import com.mirinix.mbl.entity.Aparelho;
import com.mirinix.mbl.entity.Pessoa;
import com.mirinix.mbl.entity.TipoDocEnum;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.util.Ctx;
import com.mirinix.mbl.util.MblException;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Res;

import java.util.ArrayList;
import java.util.List;

public class ControleAplicativo {
	
	public static final int NONE = 0;
	public static final int LOGIN_SUCESSO = 100;
	public static final int SELECAO_UC_SUCESSO = 200;
	public static final int DEBITO_AT_CADASTRADO = 300;
	public static final int LOCACAO_TERMO_ACEITO = 400;
	public static final int LOCACAO_RESERVAS = 401;

	private static ControleAplicativo instance;
	private static final String TAG = "ControleAplicativo";
	/**
	 * Static flag read and written only through the static accessors below, so it is shared by
	 * every caller regardless of the instance.
	 */
	private static boolean posLogin;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ControleAplicativo getInstance() {

		if (instance == null) {
			instance = new ControleAplicativo();
		}
		return instance;
	}
	
	/**
	 * Carregar Pessoa Logada
	 */
	public Pessoa loadPessoaLogada(Context ctxContext) throws MblException{
		
		Pessoa pessoaLogada = null;
		
		PrefsController prefsControl = new PrefsController();
		// Holds an empty string after selecionarPessoaLogada(null) or removal, which is how
		// "nobody logged in" is stored.
		String numeroDocPref = prefsControl.getDocumentoPessoaSelecionada(ctxContext);
		
		try {
			
			pessoaLogada = loadPessoa(ctxContext, numeroDocPref);
			
		} catch (MblException e) {
			
			// Replaces the message from loadPessoa with one specific to the logged account, so the
			// original cause text is not passed to the caller.
			throw new MblException(Res
					.getString(R.string.msgErroNaoFoiPossivelConsultaContaInformada));
		}
		
		return pessoaLogada;
		
	}
	
	
	/**
	 * Selecionar Pessoa Logada nas preferences
	 */
	public void selecionarPessoaLogada(Context ctxContext, Pessoa pessoa){
		PrefsController oPrefs = new PrefsController();
		
		// A null person is stored as an empty document number instead of being removed from
		// preferences.
		if(pessoa != null){
			oPrefs.selecionarPessoa(ctxContext, pessoa.getNumeroDocumento());
			
		}else{
			oPrefs.selecionarPessoa(ctxContext, "");
		}
		//apagar uc selecionada
		oPrefs.setUcSelecionada(ctxContext, "");
		// Changing the logged person invalidates any UC chosen for the previous person, both in
		// preferences and in the service basket.
		CestaServicoController.getInstance().removerUcSelecionada();
	}
	
	
	/**
	 * Existe pessoa logada?
	 */
	public Boolean isLogado(Context ctxContext) throws MblException {
		
		Log.i(TAG, "isLogado ");
		
		// A DAO failure propagates as MblException rather than returning false, so callers must
		// handle the exception.
		Pessoa oPessoaLogada = loadPessoaLogada(ctxContext);
		//verificar se existe alguem logado no app
	
		return !MblUtil.isNullOrEmpty(oPessoaLogada);
	}
	
	
	
	/**
	 * Adicionar documento
	 */
	public void adicionarDocumento(Context ctxContext, Pessoa pessoaNova) throws MblException{
		
		// Duplicates are detected by document number only and rejected before anything is inserted
		// or the selected UC is cleared.
		if (verificaContaExiste(ctxContext, pessoaNova)) {
			throw new MblException(
					Res.getString(R.string.msgErroContaJaExiste));
		}
		
		//remover uc selecionada
		CestaServicoController.getInstance().removerUcSelecionada();
			
		DocumentoDao oDocumentoDao = new DocumentoDao(ctxContext);
			
		Log.i(TAG, "vai inserir");
		
		// The DAO reports success as a boolean, which is turned into an exception here so callers
		// see a single failure path.
		boolean inseriu = oDocumentoDao.insereDocumento(pessoaNova.getTipoDocumento(), pessoaNova.getNumeroDocumento(), pessoaNova.getNome(), pessoaNova.getSenha());
		if(!inseriu){
			Log.i(TAG, "erro ao inserir");
			throw new MblException(Res.getString(R.string.msgErroNaoFoiPossivelAdicionarConta));
		}else{
			Log.i(TAG, "inserido ok");
		}
	}
	
	
	/**
	 * Linear scan of every stored document, comparing document numbers with equals. For example,
	 * the number "123" against rows "456" and "123" matches on the second row and stops. A null
	 * list from the DAO counts as "does not exist".
	 */
	private boolean verificaContaExiste(Context ctxContext, Pessoa pessoaNova){
		
		boolean contaJaExiste = false;
		
		DocumentoDao oDocumentoDao = new DocumentoDao(ctxContext);
		
		//listar documentos do banco
		List<Pessoa> listaBD = oDocumentoDao.listAll();
		
		if(listaBD != null){
			for(Pessoa pessoaBD : listaBD){
				String numeroDocNovo = pessoaNova.getNumeroDocumento();
				
				if(pessoaBD.getNumeroDocumento().equals(numeroDocNovo)){
					//conta ja existe...
					contaJaExiste = true;
					break;
				}
			}
		}
		
		return contaJaExiste;
	}
	
	
	
	
	/**
	 * Listar Documentos
	 */
	public List<Pessoa> listarDocumentos(Context ctxContext) throws MblException{
		
		List<Pessoa> listMetDoc = null;
		
		try {
			DocumentoDao oDocumentoDao = new DocumentoDao(ctxContext);
			
			listMetDoc = oDocumentoDao.listAll();
			
			// Only logs documents and their UCs; any exception it throws is reported with the same
			// list-failure message as listAll.
			selectTablesTemp(ctxContext);
			
		} catch (Exception e) {
			throw new MblException(Res
					.getString(R.string.msgErroNaoFoiPossivelConsultasContas));
		}
		
		return listMetDoc;
		
	}
	
	
	/**
	 * Alterar Senha do Documento e atualizar no BD
	 */
	public void alterarSenhaDocumento(Context ctxContext, String numeroDocumento,
			String novaSenha) throws MblException {
		
		// A Pessoa holding only the number is enough, because verificaContaExiste compares nothing
		// else.
		Pessoa pessoa = new Pessoa();
		pessoa.setNumeroDocumento(numeroDocumento);
		
		if (!verificaContaExiste(ctxContext, pessoa)) {
			throw new MblException(
					Res.getString(R.string.msgErroContaParaAlterarNaoExiste));
		}
		
		DocumentoDao oDocumentoDao = new DocumentoDao(ctxContext);
		
		Log.i(TAG, "alterarSenhaDocumento");
		boolean alterouSenha = oDocumentoDao.alterar(numeroDocumento, novaSenha);
		
		if (!alterouSenha) {
			Log.i(TAG, "alterarSenhaDocumento erro");
			throw new MblException(
					Res.getString(R.string.msgErroNaoFoiPossivelAlterarSenhaConta));
		}else{
			// The selected UC is cleared only after the password has been saved, so a failed
			// update leaves the selection as it was.
			CestaServicoController.getInstance().removerUcSelecionada();
			Log.i(TAG, "alterarSenhaDocumento ok");
		}
		
	}
	
	

	/**
	 * Alterar todas os documentos cadastrados para Não Sincronizados
	 * @throws MblException
	 */
	public void alterarDocumentoParaNaoSincronizado(Context ctxContext) throws MblException
	{
		DocumentoDao oDocumentoDao = new DocumentoDao(ctxContext);
		
		Log.i(TAG, "alterarDocumentoParaNaoSincronizado ini");
		// Affects every stored document in one DAO call, not just the logged one.
		boolean alterou = oDocumentoDao.alterarNaoSincronizado();
		
		if (!alterou) {
			Log.i(TAG, "alterarDocumentoParaNaoSincronizado error");
			throw new MblException(
					Res.getString(R.string.msgErroNaoFoiPossivelAlterarSenhaConta));
		}else{
			Log.i(TAG, "alterarDocumentoParaNaoSincronizado ok");
		}
	}
	
	/**
	 * Alterar o documento da Pessoa para sincronizado ou não sincronizado
	 * @throws MblException
	 */
	public void alterarDocumentoParaSincronizado(Context ctxContext, Pessoa pessoa, boolean isSincronizado) throws MblException
	{
		if (!verificaContaExiste(ctxContext, pessoa)) {
			throw new MblException(
					Res.getString(R.string.msgErroContaParaAlterarNaoExiste));
		}
		
		DocumentoDao oDocumentoDao = new DocumentoDao(ctxContext);
		
		Log.i(TAG, "alterarDocumentoParaSincronizado");
		// The DAO stores the sync state as the text "S" or "N".
		String sincronized = isSincronizado ? "S" : "N";
		boolean alterou = oDocumentoDao.alterarDocumentoParaSync(pessoa.getNumeroDocumento() ,sincronized);
		
		if (!alterou) {
			Log.i(TAG, "alterarDocumentoParaSincronizado error");
			throw new MblException(
					Res.getString(R.string.msgErroNaoFoiPossivelAlterarSenhaConta));
		}else{
			Log.i(TAG, "alterarDocumentoParaSincronizado ok");
		}
	}
	
	/**
	 * load Documento
	 */
	private Pessoa loadPessoa(Context ctxContext, String numeroDocumento) throws MblException {
		
		try {
			DocumentoDao oDocumentoDao = new DocumentoDao(ctxContext);
			
			return oDocumentoDao.load(numeroDocumento);
		} catch (Exception e) {
			Log.e(TAG, "loadPessoa documento error: "+e.getMessage());
			throw new MblException(Res.getString(R.string.msgErroNaoFoiPossivelConsultasContas));
		}
	}
	
	
	
	/**
	 * Remover documento e suas UCs
	 */
	public void removerDocEUcs(Context ctxContext, String numeroDocumento)
			throws MblException {
		Log.i(TAG, "-------- removerDocEUcs solicitado");
		//remover todas as ucs
		Log.i(TAG, "         remover ucs do doc: "+numeroDocumento);
		// UCs are removed before their document; if UC removal throws, the document row and the
		// selection stay unchanged.
		removerUCByDoc(ctxContext, numeroDocumento);
		//remover doc
		Log.i(TAG, "         remover o doc: "+numeroDocumento);
		// removerDocumento throws when no row has this number, even though the UCs have already
		// been removed by then.
		removerDocumento(ctxContext, numeroDocumento);
		Log.i(TAG, "-------- remover finalizado!");
		//apagar pessoa selecionada nas configuracoes e setar como deslogado
		selecionarPessoaLogada(ctxContext, null);
		selecionarUCLogada(ctxContext, "");
	}
	
	/**
	 * Remover documento da Persistencia
	 */
	private void removerDocumento(Context ctxContext, String numeroDocumento)
			throws MblException {

		Pessoa pessoa = new Pessoa();
		pessoa.setNumeroDocumento(numeroDocumento);

		// Stops with an error when no stored document has this number, before any DAO delete is
		// attempted.
		if (!verificaContaExiste(ctxContext, pessoa)) {
			throw new MblException(
					Res.getString(R.string.msgErroContaParaAlterarNaoExiste));
		}

		DocumentoDao oDocumentoDao = new DocumentoDao(ctxContext);

		Log.i(TAG, "vai remover");
		boolean removeu = oDocumentoDao.remove(numeroDocumento);
		if (!removeu) {
			Log.i(TAG, "erro ao remover");
			throw new MblException(
					Res.getString(R.string.msgErroNaoFoiPossivelRemoverConta));
		} else {
			Log.i(TAG, "remocao ok");
			//deslogar usuario
			selecionarPessoaLogada(ctxContext, null);
		}

	}
	


	
	/**
	 * Selecionar UC Logada nas preferences
	 */
	public void selecionarUCLogada(Context ctxContext, String numeroUC){
		// Always drops the basket's UC before storing the new number; an empty string stands for
		// "no UC selected".
		CestaServicoController.getInstance().removerUcSelecionada();
		PrefsController oPrefs = new PrefsController();
		oPrefs.setUcSelecionada(ctxContext, numeroUC);
	}

	
	/**
	 * Verifica se possui uc selecionada nas preferences
	 */
	public Boolean possuiUcSelecionada() {
		PrefsController oPrefs = new PrefsController();
		// Reads from the global context held by Ctx, not a caller-supplied one, so it works
		// without a Context argument.
		String ucSelecionada = oPrefs.getUcSelecionadaPreferences(Ctx.getInstance().getContext());
		
		boolean possuiUcSelecionada = false;
		try {
			possuiUcSelecionada =  !MblUtil.isNullOrEmpty(ucSelecionada);
		} catch (Exception e) {
			Log.e(TAG, "Erro ao verificar se possui uc selecionada!");
		}
		return possuiUcSelecionada;
		
	}
	
	
	/**
	 * Obter UC Selecionada
	 */
	public UC getUcSelecionadaControle() throws MblException {
		
		Log.i(TAG, "getUcSelecionada inicio");
		
		UC ucSelecionada = null;
		
		PrefsController oPrefs = new PrefsController();
		
		String numeroUC = oPrefs.getUcSelecionadaPreferences(Ctx.getInstance()
				.getContext());
		
		try {
			// An empty or missing UC number in preferences is reported with the same message as a
			// UC that no longer exists.
			if(MblUtil.isNullOrEmpty(numeroUC)){
				
				throw new MblException(	Ctx.getInstance()
						.getContext().getString(R.string.msgErroUCDestruida));
			}
			else{
				
				// The logged person is needed because the UC row does not carry the document type
				// or password used for remote calls.
				Pessoa oPessoa = loadPessoaLogada(Ctx.getInstance().getContext());
				
				ucSelecionada = loadUC(Ctx.getInstance().getContext(), numeroUC);
				// Covers a number that is still in preferences after its row was deleted, for
				// example by atualizarListaUcsNoBanco.
				if(ucSelecionada == null){
					// a UC selecionada nao esta mais na tabela (a sincronizacao a removeu)
					throw new MblException(	Ctx.getInstance()
							.getContext().getString(R.string.msgErroUCDestruida));
				}
				
				// Any document type other than exactly "CPF", including null, is treated as CNPJ.
				if("CPF".equals(oPessoa.getTipoDocumento())){
					ucSelecionada.setTipoDoc(TipoDocEnum.CPF);
				}else{
					ucSelecionada.setTipoDoc(TipoDocEnum.CNPJ);
				}
				
				ucSelecionada.setSenha(oPessoa.getSenha());

			}

			// se achar devolve
			return ucSelecionada;
		} catch (MblException e) {
			
			Log.e(TAG, "Erro ao obter uc selecionada error: "+e.getMessage());
			// Rethrown unchanged after logging, so callers receive the specific message.
			throw e;
		}
	}
	

	
	
	public static boolean isPosLogin() {
		return posLogin;
	}

	public static void setPosLogin(boolean posLogin) {
		ControleAplicativo.posLogin = posLogin;
	}




	/**
	 * Adicionar UC ws
	 * @throws MblException
	 */
	public void adicionarUc(Context ctxContext, UC uc) throws MblException {
		
		UCDao ucDao = new UCDao(ctxContext);
		
		Log.i(TAG, "adicionarUc ini");
		
		
		// The UC's document number is passed as the DAO's cpf argument, whether the document is a
		// CPF or a CNPJ.
		String numero = uc.getId();
		String cpf = uc.getNumeroDoc();
		String tag = uc.getTag();
		String endereco = uc.getEndereco();
		String numeroSituacao = uc.getSituacao();
		
		// Success is reported as a boolean and turned into an exception so callers have one
		// failure path.
		boolean inseriu = ucDao.inserirUC(numero, cpf, tag, endereco, numeroSituacao);
			
		if(inseriu){
			Log.i(TAG, "adicionarUc numero: "+numero+" cpf: "+cpf);
		}else{
			Log.i(TAG, "adicionarUc erro ao inserir");
			throw new MblException(	Res.getString(R.string.msgErroNaoFoiPossivelAdicionarConta));
		}
	}

	
	/**
	 * Listar UCs pelo NumeroDoc
	 */
	public List<UC> listarUCs(Context ctxContext, String numeroDoc) throws MblException{
		
		List<UC> listUC = null;
		
		try {
			UCDao ucDao = new UCDao(ctxContext);
			Log.i(TAG, "vai pesquisar uc com numeroDoc: "+numeroDoc);
			listUC = ucDao.listByDoc(numeroDoc);
			
		} catch (Exception e) {
			Log.e(TAG, "erro ao listarUCs error: "+e.getMessage());
			throw new MblException(Res
					.getString(R.string.msgErroNaoFoiPossivelConsultarUcs));
		}
		
		return listUC;
		
	}
	
	
	


	public void alterarApelidoUC(Context ctxContext, UC uc) throws MblException {
		
		UCDao ucDao = new UCDao(ctxContext);
		
		Log.i(TAG, "vai alterarApelidoUC");
		// Only the tag is updated, matched by the UC id.
		boolean alterou = ucDao.alterarApelido(uc.getId(), uc.getTag());
		
		if (!alterou) {
			Log.i(TAG, "erro ao alterarApelidoUC");
			throw new MblException(
					Res.getString(R.string.msgErroNaoFoiPossivelAlterarApelidoUC));
		}else{
			Log.i(TAG, "alterarApelidoUC ok");
		}
		
	}
	
	
	private UC loadUC(Context ctxContext, String numeroUC) throws MblException{
		
		try {
			UCDao ucDao = new UCDao(ctxContext);
			return ucDao.load(numeroUC);
			
		} catch (Exception e) {
			throw new MblException(Res
					.getString(R.string.msgErroNaoFoiPossivelConsultarUcs));
		}
	}
	
	/**
	 * Carregaar uc selecionada para notificacao do android
	 * somente para ser utilizada na classe de notificacao
	 * @throws MblException
	 */
	public UC loadUCParaNotificacao(String numeroUC) throws MblException{
		return loadUC(Ctx.getInstance().getContext(), numeroUC);
	}
	
	
	private void removerUCByDoc(Context ctxContext, String numeroDoc)
			throws MblException {

		UCDao ucDao = new UCDao(ctxContext);

		Log.i(TAG, "vai remover ucs pelo doc: "+numeroDoc);
		boolean removeu = ucDao.removerAllUcByDoc(numeroDoc);
		if (!removeu) {
			Log.i(TAG, "erro ao remover uc");
			throw new MblException(
					Res.getString(R.string.msgErroNaoFoiPossivelRemoverUC));
		} else {
			Log.i(TAG, "remocao uc ok");
		}

	}
	
	
	private void removerUC(Context ctxContext, String numeroUc)
			throws MblException {

		UCDao ucDao = new UCDao(ctxContext);

		Log.i(TAG, "vai remover uc: "+numeroUc);
		boolean removeu = ucDao.removerUC(numeroUc);
		if (!removeu) {
			Log.i(TAG, "erro ao remover uc");
			throw new MblException(
					Res.getString(R.string.msgErroNaoFoiPossivelRemoverUC));
		} else {
			Log.i(TAG, "remocao uc ok");
		}

	}
	
	

	
	/**
	 * Scans the whole list without stopping early. For example, the id "B" in [A, B, C] sets
	 * existe on the second element, and the loop still checks the third.
	 */
	private boolean verificaExisteUcLista(List<UC> ucs, String idUc){
		boolean existe = false;
		
		for(UC uc : ucs){
			if(uc.getId().equals(idUc)){
				existe = true;
			}
		}
		return existe;
	}
	
	
	
	/**
	 * Atualizar todos os registros ucs no banco de acordo com o retorno das ucs pelo ws
	 */
	public List<UC> atualizarListaUcsNoBanco(Context context, String documento, List<UC> listaUcsWS) throws MblException{
		
		Log.i(TAG, "atualizarListaUcsNoBanco inicio");
		
		List<UC> listaFinalAticualizada = new ArrayList<UC>();
		
		try {
			//obter uc no banco;
			List<UC> listaUCsBanco = this.listarUCs(context, documento);
			
			
			//verificar se ja possui uc no banco =..
			//remover apenas as diferentes
			Log.i(TAG, "verificar UC BD do doc: "+documento);
			if(listaUCsBanco != null){
				for(UC ucBD : listaUCsBanco){
					Log.i(TAG, " uc bd: "+ucBD.getId());
					//verificar se uc ja existe na lista ws
					if(listaUcsWS != null && verificaExisteUcLista(listaUcsWS, ucBD.getId())){
						Log.i(TAG, "uc ok");
					}else{
						//remover
						Log.i(TAG, "remover do banco uc que nao esta mais no cliente");
						// A failed delete throws and stops the sync partway, with earlier
						// deletions already applied.
						removerUC(context, ucBD.getId());
					}
				}
			}else{
				Log.i(TAG, "nao possui registros no banco");
			}
			
			//verificar agora a lista ws dos retornos das ucs do cliente pelo cpfcnpj
			Log.i(TAG, "verificar UC WS");
			if(listaUcsWS != null && listaUcsWS.size() > 0){
				for(UC ucWS : listaUcsWS){
					
					Log.i(TAG, " uc ws: "+ucWS.getId());
					
					//adicionar no banco os cadastros que nao existam....
					UC ucBC = loadUC(context, ucWS.getId());
					if(ucBC == null){
						//nao existe no banco, é necessario criar uma nova linha
						//adicionar uc
						Log.i(TAG, "  adicionar no banco nova uc do cliente");
						adicionarUc(context, ucWS);
						//verifica se ja foi inserida o registro agora
						ucBC = loadUC(context, ucWS.getId());
					}else{
						Log.i(TAG, "  uc ja ok");
					}
					
					//adicionar uc na lista de retorno, serao ucs do banco
					listaFinalAticualizada.add(ucBC);
				}
			}else{
				Log.i(TAG, "nao possui ucs retornadas no ws");
			}
			
		} catch (MblException e) {
			Log.e(TAG, "atualizarListaUcsNoBanco error:"+e.getMessage());
			throw e;
		}
		
		Log.i(TAG, "atualizarListaUcsNoBanco fim");
			
		// Runs only after a successful sync, because an exception leaves the method before this
		// line.
		selectTablesTemp(context);
		
		return listaFinalAticualizada;
	}
	
	
	/**
	 * Reads every document and its UCs only to write log lines; nothing is changed or returned.
	 */
	public void selectTablesTemp(Context ctx){
		
		DocumentoDao documentoDao = new DocumentoDao(ctx);
		List<Pessoa> list = documentoDao.listAll();
		if(list != null){
			for(Pessoa doc : list){
				Log.i(TAG, "    doc: "+doc.getNumeroDocumento());
				UCDao ucDao = new UCDao(ctx);
				List<UC> listUcs = ucDao.listByDoc(doc.getNumeroDocumento());
				Log.i(TAG, "  -> ucs ---- ");
				if(listUcs == null){
					Log.i(TAG, " --- sem ucs --- ");
				}
			}
		}
		
		
		UCDao oUCDao = new UCDao(ctx);
		// The result is not used.
		oUCDao.listAllUcs();
		
	}
	
	
	/**
	 * Verifica se precisa fazer a migracao do documento do shared pref para persistir no banco
	 */
	public Pessoa verificaMigrarDocumentoBanco(Context ctx)
	{
		Pessoa pessoa = null;
 		PrefsController pc = new PrefsController(); 
 		
 		// Runs the legacy single-document check only until the migrated flag has been set.
 		if(!pc.isDocumentoMigrado(ctx))
 		{
 			pessoa = PrefsControllerDocumentoUnico.obterDocumentoCadastrado(ctx);
 			// The flag is set only when no legacy document exists; a document that is found is
 			// returned with the flag still unset.
 			if(pessoa == null){
 				//informar que ja ´foi feito a migracao do documento mesmo nao existindo um documento para ser migrado
 				pc.setDocumentoMigrado(ctx);
 			}
 		}
 		
 		return pessoa;
	}
	
	/**
	 * The device data is kept in preferences; obterDadosAparelho returns what salvarDadosAparelho
	 * last stored through PrefsController.
	 */
	public Aparelho obterDadosAparelho(Context context)
	{
		return new PrefsController().getAparelhoToken(context);
	}
	
	public void salvarDadosAparelho(Context context, Aparelho aparelho)
	{
		new PrefsController().setAparelhoToken(context, aparelho);
	}
}
