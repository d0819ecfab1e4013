package com.mirinix.mbl.facade;

import com.mirinix.mbl.R;
import com.mirinix.mbl.entity.Aparelho;
import com.mirinix.mbl.entity.Cliente;
import com.mirinix.mbl.entity.Leitura;
import com.mirinix.mbl.entity.ResultadoOperacaoRemota;
import com.mirinix.mbl.entity.TermoDeUso;
import com.mirinix.mbl.entity.UC;
import com.mirinix.mbl.entity.da.DebitoAutomaticoDadosCadastro;
import com.mirinix.mbl.util.Ambiente;
import com.mirinix.mbl.util.AppInfo;
import com.mirinix.mbl.util.HttpUtil;
import com.mirinix.mbl.util.MblUtil;
import com.mirinix.mbl.util.Res;

import java.util.Map;
import java.util.TreeMap;

public class ServicosMirinixFacade {
	
	/**
	 * The single shared instance. It is created on the first getInstance call and then reused, so
	 * the URL ids below are fixed by the environment seen at that moment.
	 */
	private static ServicosMirinixFacade instance;
	
	/**
	 * These ids are static but only the private constructor assigns them. They stay 0 until
	 * getInstance has run once, and any switch case without a match also leaves them at 0.
	 */
	private static int idURLValidaUC;
	private static int idURLFaltaLuz;
	private static int idURLListaDebitos;
	private static int idURLListaCidadesAgencias;
	private static int idURLlistaAgenciasPorCidade;
	private static int idURLValidaReliga;
	private static int idURLExecutaReliga;
	private static int idURLListarAvisosComDesligamentosPorUc;
	private static int idURLListarAvisosComDesligamentos;
	private static int idURLListarMunicipiosComDesligamentos;
	private static int idURLListarBairrosComDesligamentos;
	private static int idURLListarLogradourosComDesligamentos;
	private static int idURLLoadDadosCliente;
	private static int idURLAlteracaoDadosCliente;
	private static int idURLLoadDiasVencimento;
	private static int idURLAlteracaoDiaVencimento;
	private static int idURLTermoDeUso;
	private static int idURLValidaLeitura;
	private static int idURLExecutaLeitura;
	private static int idURLHistoricoConsumo;
	private static int idURLListaSolicitacaoServico;
	private static int idURLExibirLembrete;
	private static int idURLAlterarLembrete;
	private static int idURLAlterarSenha;
	private static int idURLPrimeiroCadastro;
	private static int idURLEsqueceuSenha;
	private static int idURLEsqueceuSenhaEnviar;
	private static int idURLValidaUcEDoc;
	private static int idURLValidaUcComSenha;
	private static int idURLIdentificaAcesso;
	private static int idURLAutenticacao;
	private static int idURLAcessoNovo;
	private static int idURLRegistrarToken; // registra identificador do dispositivo móvel do usuário, para envio de push
	private static int idURLIdentificaFaturaDigital; // identifica se a UC recebe fatura digital
	private static int idURLCadastraFaturaDigital; // registra email para recebimento de fatura digital
	private static int idURLDescadastraFaturaDigital; // remove email para recebimento de fatura digital
	private static int idURLRegistraPushUc;
	private static int idURLConsultarPushUc;
	private static int idURLListaMunicipiosIluminacaoPublica;
	private static int idURLexibirInformacoesIluminacaoPublica;
	private static int idURLInformaPushRecebido; // informa para o servidor q recebeu um push
	private static int idURLSolicitaSegundaVia; // solicita a segunda via da fatura
	private static int idURLGraficoHistoricoConsumo; // obtem imagem do gráfico de consumo
	private static int idURLListarDesligamentosEmergenciaisPorUc;// Verifica se a UC esta em alguma condição de Desligamento (Preventivo, Seletivo ou Geral)
	private static int idURLCadastroPorDocumentoDisponivel; // verifica se a cadastro por documento esta dispnivel ou não
	private static int idURLDebitoDetalhes; // obtem as parcelas do debito
	private static int idURLRemoverDocumento; // desvincula o documento do aparelho
	private static int idURLListarUcsPorDocumentoNovo; // lista as ucs por documento
	private static int idURLOuvidoria; // serviço da ouvidoria
	private static int idURLSimulador; // obtem os dados referentes ao simulador

	// Débito Automático
	private static int idURLTemDebitoAutomatico;
	private static int idURLDebitoAutomaticoCadastrar;
	private static int idURLDebitoAutomaticoValidar;

	
	// URL de consulta dos menus disponíveis
	private static int idURLMenuDisponivel;

	// Usuário e senha do aplicativo
	private static int id_APP_USER;
	private static int id_APP_PASS;

	// Mensagens de Locação
	private static int idURLLocacaoValida;
	private static int idURLLocacaoAceitar;
	private static int idURLLocacaoInfoReserva;
	private static int idURLLocacaoReservaWebNova;
	
	/**
	 * Instancia a classe, caso ainda não tenha sido instanciada.
	 * Emprega recurso do padrão Singleton
	 * @return
	 */
	public static ServicosMirinixFacade getInstance(){
		// The check-then-create has no locking. The environment is read only when the instance is
		// first built, so later changes to Ambiente have no effect on the URLs.
		if (instance==null) {
			instance = new ServicosMirinixFacade();
		}
		return instance;
	}

	/**
	 * Construtor da classe.
	 * Obtém as URLs de acordo com o ambiente
	 */
	private ServicosMirinixFacade(){
		// Every case must assign every id field. An id missed in one case keeps its previous
		// value, or 0, and requests in that environment would resolve the wrong string. Keep the
		// four cases in step when adding an endpoint.
		switch(Ambiente.getAmbiente()) {
			case PRD:
				idURLValidaUC = R.string.URLValidaUCPRD;
				idURLFaltaLuz = R.string.URLFaltaLuzPRD;
				idURLListaDebitos = R.string.URLListaDebitosPRD;
				idURLListaCidadesAgencias = R.string.URLListaCidadesAgenciasPRD;
				idURLlistaAgenciasPorCidade = R.string.URLlistaAgenciasPorCidadePRD;
				idURLValidaReliga = R.string.URLValidaReligaPRD;
				idURLExecutaReliga = R.string.URLExecutaReligaPRD;
				idURLListarMunicipiosComDesligamentos = R.string.URLListarMunicipiosComDesligamentosPRD;
				idURLListarBairrosComDesligamentos = R.string.URLListarBairrosComDesligamentosPRD;
				idURLListarLogradourosComDesligamentos = R.string.URLListarLogradourosComDesligamentosPRD;
				idURLListarAvisosComDesligamentosPorUc = R.string.URLListarAvisosComDesligamentosPorUcPRD;
				idURLListarAvisosComDesligamentos = R.string.URLListarAvisosComDesligamentosPRD;
				idURLLoadDadosCliente = R.string.URLLoadDadosClientePRD;
				idURLAlteracaoDadosCliente = R.string.URLAlteracaoDadosClientePRD;
				idURLLoadDiasVencimento = R.string.URLLoadDiasVencimentoPRD;
				idURLAlteracaoDiaVencimento = R.string.URLAlteracaoDiaVencimentoPRD;
				idURLTermoDeUso = R.string.URLTermoDeUsoPRD;
				idURLValidaLeitura = R.string.URLValidaLeituraPRD;
				idURLExecutaLeitura = R.string.URLExecutaLeituraPRD;
				idURLHistoricoConsumo = R.string.URLHistoricoConsumoPRD;
				idURLListaSolicitacaoServico = R.string.URLListaSolicitacaoServicoPRD;
				idURLExibirLembrete = R.string.URLExibirLembretePRD;
				idURLAlterarLembrete = R.string.URLAlterarLembretePRD;
				idURLPrimeiroCadastro = R.string.URLPrimeiroCadastroPRD;
				idURLEsqueceuSenha = R.string.URLEsqueceuSenhaPRD;
				idURLEsqueceuSenhaEnviar = R.string.URLEsqueceuSenhaEnviarPRD;
				idURLValidaUcEDoc = R.string.URLValidaUcEDocPRD;
				idURLAlterarSenha = R.string.URLAlterarSenhaPRD;
				idURLValidaUcComSenha = R.string.URLValidaUcComSenhaPRD;
				idURLRegistrarToken = R.string.URLRegistraTokenPRD;
				idURLRegistraPushUc = R.string.URLRegistraPushUcPRD;
				idURLConsultarPushUc = R.string.URLConsultarPushUcPRD;
				idURLListaMunicipiosIluminacaoPublica = R.string.URLListaMunicipiosIluminacaoPublicaPRD;
				idURLexibirInformacoesIluminacaoPublica = R.string.URLExibirInformacaoIluminacaoPublicaPRD;
				idURLInformaPushRecebido = R.string.URLInformaPushRecebidoPRD;
				idURLSolicitaSegundaVia = R.string.URLSolicitaSegundaViaPRD;
				idURLGraficoHistoricoConsumo = R.string.URLGraficoHistoricoConsumoPRD;
				idURLListarDesligamentosEmergenciaisPorUc = R.string.URLListarDesligamentosEmergenciaisPorUcPRD;
				idURLCadastroPorDocumentoDisponivel = R.string.URLCadastroPorDocumentoDisponivelPRD;
				idURLDebitoDetalhes = R.string.URLDebitoDetalhesPRD;
				idURLIdentificaAcesso = R.string.URLIdentificaAcessoPRD;
				idURLAutenticacao = R.string.URLAutenticacaoPRD;
				idURLAcessoNovo = R.string.URLAcessoNovoPRD;
				idURLRemoverDocumento = R.string.URLRemoverDocPRD;
				idURLListarUcsPorDocumentoNovo = R.string.URLListarUcsPorDocumentoNovoPRD;
				idURLIdentificaFaturaDigital = R.string.URLIdentificaFaturaDigitalPRD;
				idURLCadastraFaturaDigital = R.string.URLCadastraFaturaDigitalPRD;
				idURLDescadastraFaturaDigital = R.string.URLDescadastraFaturaDigitalPRD;
				idURLOuvidoria = R.string.URLOuvidoriaPRD;
				idURLSimulador = R.string.URLSimuladorPRD;
				id_APP_USER = R.string.APP_USER_PRD;
				id_APP_PASS = R.string.APP_PASS_PRD;

				// Débito Automático
				idURLTemDebitoAutomatico = R.string.URLTemDebitoAutomaticoPRD;
				idURLDebitoAutomaticoCadastrar = R.string.URLDebitoAutomaticoCadastrarPRD;
				idURLDebitoAutomaticoValidar = R.string.URLDebitoAutomaticoValidarPRD;

				// URL de consulta dos menus disponíveis
				idURLMenuDisponivel = R.string.URLMenuDisponivelPRD;

				// Locação
				idURLLocacaoValida = R.string.URLLocacaoValidaPRD;
				idURLLocacaoAceitar = R.string.URLLocacaoAceitarPRD;
				idURLLocacaoInfoReserva = R.string.URLLocacaoInfoReservaPRD;
				idURLLocacaoReservaWebNova = R.string.URLLocacaoReservaWebNovaPRD;
				break;
			case HML:
				idURLValidaUC = R.string.URLValidaUCHML;
				idURLFaltaLuz = R.string.URLFaltaLuzHML;
				idURLListaDebitos = R.string.URLListaDebitosHML;
				idURLListaCidadesAgencias = R.string.URLListaCidadesAgenciasHML;
				idURLlistaAgenciasPorCidade = R.string.URLlistaAgenciasPorCidadeHML;
				idURLValidaReliga = R.string.URLValidaReligaHML;
				idURLExecutaReliga = R.string.URLExecutaReligaHML;
				idURLListarMunicipiosComDesligamentos = R.string.URLListarMunicipiosComDesligamentosHML;
				idURLListarBairrosComDesligamentos = R.string.URLListarBairrosComDesligamentosHML;
				idURLListarLogradourosComDesligamentos = R.string.URLListarLogradourosComDesligamentosHML;
				idURLListarAvisosComDesligamentosPorUc = R.string.URLListarAvisosComDesligamentosPorUcHML;
				idURLListarAvisosComDesligamentos = R.string.URLListarAvisosComDesligamentosHML;
				idURLLoadDadosCliente = R.string.URLLoadDadosClienteHML;
				idURLAlteracaoDadosCliente = R.string.URLAlteracaoDadosClienteHML;
				idURLLoadDiasVencimento = R.string.URLLoadDiasVencimentoHML;
				idURLAlteracaoDiaVencimento = R.string.URLAlteracaoDiaVencimentoHML;
				idURLTermoDeUso = R.string.URLTermoDeUsoHML;
				idURLValidaLeitura = R.string.URLValidaLeituraHML;
				idURLExecutaLeitura = R.string.URLExecutaLeituraHML;
				idURLHistoricoConsumo = R.string.URLHistoricoConsumoHML;
				idURLListaSolicitacaoServico = R.string.URLListaSolicitacaoServicoHML;
				idURLExibirLembrete = R.string.URLExibirLembreteHML;
				idURLAlterarLembrete = R.string.URLAlterarLembreteHML;
				idURLPrimeiroCadastro = R.string.URLPrimeiroCadastroHML;
				idURLEsqueceuSenha = R.string.URLEsqueceuSenhaHML;
				idURLEsqueceuSenhaEnviar = R.string.URLEsqueceuSenhaEnviarHML;
				idURLValidaUcEDoc = R.string.URLValidaUcEDocHML;
				idURLAlterarSenha = R.string.URLAlterarSenhaHML;
				idURLValidaUcComSenha = R.string.URLValidaUcComSenhaHML;
				idURLRegistrarToken = R.string.URLRegistraTokenHML;
				idURLRegistraPushUc = R.string.URLRegistraPushUcHML;
				idURLConsultarPushUc = R.string.URLConsultarPushUcHML;
				idURLListaMunicipiosIluminacaoPublica = R.string.URLListaMunicipiosIluminacaoPublicaHML;
				idURLexibirInformacoesIluminacaoPublica = R.string.URLExibirInformacaoIluminacaoPublicaHML;
				idURLInformaPushRecebido = R.string.URLInformaPushRecebidoHML;
				idURLSolicitaSegundaVia = R.string.URLSolicitaSegundaViaHML;
				idURLGraficoHistoricoConsumo = R.string.URLGraficoHistoricoConsumoHML;
				idURLListarDesligamentosEmergenciaisPorUc = R.string.URLListarDesligamentosEmergenciaisPorUcHML;
				idURLCadastroPorDocumentoDisponivel = R.string.URLCadastroPorDocumentoDisponivelHML;
				idURLDebitoDetalhes = R.string.URLDebitoDetalhesHML;
				idURLIdentificaAcesso = R.string.URLIdentificaAcessoHML;
				idURLAutenticacao = R.string.URLAutenticacaoHML;
				idURLAcessoNovo = R.string.URLAcessoNovoHML;
				idURLRemoverDocumento = R.string.URLRemoverDocHML;
				idURLListarUcsPorDocumentoNovo = R.string.URLListarUcsPorDocumentoNovoHML;
				idURLIdentificaFaturaDigital = R.string.URLIdentificaFaturaDigitalHML;
				idURLCadastraFaturaDigital = R.string.URLCadastraFaturaDigitalHML;
				idURLDescadastraFaturaDigital = R.string.URLDescadastraFaturaDigitalHML;
				idURLOuvidoria = R.string.URLOuvidoriaHML;
				idURLSimulador = R.string.URLSimuladorHML;
				id_APP_USER = R.string.APP_USER_HML;
				id_APP_PASS = R.string.APP_PASS_HML;

				// Débito Automático
				idURLTemDebitoAutomatico = R.string.URLTemDebitoAutomaticoHML;
				idURLDebitoAutomaticoCadastrar = R.string.URLDebitoAutomaticoCadastrarHML;
				idURLDebitoAutomaticoValidar = R.string.URLDebitoAutomaticoValidarHML;

				// URL de consulta dos menus disponíveis
				idURLMenuDisponivel = R.string.URLMenuDisponivelHML;

				// Locação
				idURLLocacaoValida = R.string.URLLocacaoValidaHML;
				idURLLocacaoAceitar = R.string.URLLocacaoAceitarHML;
				idURLLocacaoInfoReserva = R.string.URLLocacaoInfoReservaHML;
				idURLLocacaoReservaWebNova = R.string.URLLocacaoReservaWebNovaHML;
				break;
			case DSV:
				idURLValidaUC = R.string.URLValidaUCDSV;
				idURLFaltaLuz = R.string.URLFaltaLuzDSV;
				idURLListaDebitos = R.string.URLListaDebitosDSV;
				idURLListaCidadesAgencias = R.string.URLListaCidadesAgenciasDSV;
				idURLlistaAgenciasPorCidade = R.string.URLlistaAgenciasPorCidadeDSV;
				idURLValidaReliga = R.string.URLValidaReligaDSV;
				idURLExecutaReliga = R.string.URLExecutaReligaDSV;
				idURLListarMunicipiosComDesligamentos = R.string.URLListarMunicipiosComDesligamentosDSV;
				idURLListarBairrosComDesligamentos = R.string.URLListarBairrosComDesligamentosDSV;
				idURLListarLogradourosComDesligamentos = R.string.URLListarLogradourosComDesligamentosDSV;
				idURLListarAvisosComDesligamentosPorUc = R.string.URLListarAvisosComDesligamentosPorUcDSV;
				idURLListarAvisosComDesligamentos = R.string.URLListarAvisosComDesligamentosDSV;
				idURLLoadDadosCliente = R.string.URLLoadDadosClienteDSV;
				idURLAlteracaoDadosCliente = R.string.URLAlteracaoDadosClienteDSV;
				idURLLoadDiasVencimento = R.string.URLLoadDiasVencimentoDSV;
				idURLAlteracaoDiaVencimento = R.string.URLAlteracaoDiaVencimentoDSV;
				idURLTermoDeUso = R.string.URLTermoDeUsoDSV;
				idURLValidaLeitura = R.string.URLValidaLeituraDSV;
				idURLExecutaLeitura = R.string.URLExecutaLeituraDSV;
				idURLHistoricoConsumo = R.string.URLHistoricoConsumoDSV;
				idURLListaSolicitacaoServico = R.string.URLListaSolicitacaoServicoDSV;
				idURLExibirLembrete = R.string.URLExibirLembreteDSV;
				idURLAlterarLembrete = R.string.URLAlterarLembreteDSV;
				idURLPrimeiroCadastro = R.string.URLPrimeiroCadastroDSV;
				idURLEsqueceuSenha = R.string.URLEsqueceuSenhaDSV;
				idURLEsqueceuSenhaEnviar = R.string.URLEsqueceuSenhaEnviarDSV;
				idURLValidaUcEDoc = R.string.URLValidaUcEDocDSV;
				idURLAlterarSenha = R.string.URLAlterarSenhaDSV;
				idURLValidaUcComSenha = R.string.URLValidaUcComSenhaDSV;
				idURLRegistrarToken = R.string.URLRegistraTokenDSV;
				idURLRegistraPushUc = R.string.URLRegistraPushUcDSV;
				idURLConsultarPushUc = R.string.URLConsultarPushUcDSV;
				idURLListaMunicipiosIluminacaoPublica = R.string.URLListaMunicipiosIluminacaoPublicaDSV;
				idURLexibirInformacoesIluminacaoPublica = R.string.URLExibirInformacaoIluminacaoPublicaDSV;
				idURLInformaPushRecebido = R.string.URLInformaPushRecebidoDSV;
				idURLSolicitaSegundaVia = R.string.URLSolicitaSegundaViaDSV;
				idURLGraficoHistoricoConsumo = R.string.URLGraficoHistoricoConsumoDSV;
				idURLListarDesligamentosEmergenciaisPorUc = R.string.URLListarDesligamentosEmergenciaisPorUcDSV;
				idURLCadastroPorDocumentoDisponivel = R.string.URLCadastroPorDocumentoDisponivelDSV;
				idURLDebitoDetalhes = R.string.URLDebitoDetalhesDSV;
				idURLIdentificaAcesso = R.string.URLIdentificaAcessoDSV;
				idURLAutenticacao = R.string.URLAutenticacaoDSV;
				idURLAcessoNovo = R.string.URLAcessoNovoDSV;
				idURLRemoverDocumento = R.string.URLRemoverDocDSV;
				idURLListarUcsPorDocumentoNovo = R.string.URLListarUcsPorDocumentoNovoDSV;
				idURLIdentificaFaturaDigital = R.string.URLIdentificaFaturaDigitalDSV;
				idURLCadastraFaturaDigital = R.string.URLCadastraFaturaDigitalDSV;
				idURLDescadastraFaturaDigital = R.string.URLDescadastraFaturaDigitalDSV;
				// In this case the ouvidoria and simulador ids point to the HML resources, unlike
				// the other ids in the DSV case.
				idURLOuvidoria = R.string.URLOuvidoriaHML;
				idURLSimulador = R.string.URLSimuladorHML;
				id_APP_USER = R.string.APP_USER_DSV;
				id_APP_PASS = R.string.APP_PASS_DSV;

				// Débito Automático
				idURLTemDebitoAutomatico = R.string.URLTemDebitoAutomaticoDSV;
				idURLDebitoAutomaticoCadastrar = R.string.URLDebitoAutomaticoCadastrarDSV;
				idURLDebitoAutomaticoValidar = R.string.URLDebitoAutomaticoValidarDSV;

				// URL de consulta dos menus disponíveis
				idURLMenuDisponivel = R.string.URLMenuDisponivelDSV;

				// Locação
				idURLLocacaoValida = R.string.URLLocacaoValidaDSV;
				idURLLocacaoAceitar = R.string.URLLocacaoAceitarDSV;
				idURLLocacaoInfoReserva = R.string.URLLocacaoInfoReservaDSV;
				idURLLocacaoReservaWebNova = R.string.URLLocacaoReservaWebNovaDSV;
				break;
			case LOCAL:
				idURLValidaUC = R.string.URLValidaUCLOCAL;
				idURLFaltaLuz = R.string.URLFaltaLuzLOCAL;
				idURLListaDebitos = R.string.URLListaDebitosLOCAL;
				idURLListaCidadesAgencias = R.string.URLListaCidadesAgenciasLOCAL;
				idURLlistaAgenciasPorCidade = R.string.URLlistaAgenciasPorCidadeLOCAL;
				idURLValidaReliga = R.string.URLValidaReligaLOCAL;
				idURLExecutaReliga = R.string.URLExecutaReligaLOCAL;
				idURLListarMunicipiosComDesligamentos = R.string.URLListarMunicipiosComDesligamentosLOCAL;
				idURLListarBairrosComDesligamentos = R.string.URLListarBairrosComDesligamentosLOCAL;
				idURLListarLogradourosComDesligamentos = R.string.URLListarLogradourosComDesligamentosLOCAL;
				idURLListarAvisosComDesligamentosPorUc = R.string.URLListarAvisosComDesligamentosPorUcLOCAL;
				idURLListarAvisosComDesligamentos = R.string.URLListarAvisosComDesligamentosLOCAL;
				idURLLoadDadosCliente = R.string.URLLoadDadosClienteLOCAL;
				idURLAlteracaoDadosCliente = R.string.URLAlteracaoDadosClienteLOCAL;
				idURLLoadDiasVencimento = R.string.URLLoadDiasVencimentoLOCAL;
				idURLAlteracaoDiaVencimento = R.string.URLAlteracaoDiaVencimentoLOCAL;
				idURLTermoDeUso = R.string.URLTermoDeUsoLOCAL;
				idURLValidaLeitura = R.string.URLValidaLeituraLOCAL;
				idURLExecutaLeitura = R.string.URLExecutaLeituraLOCAL;
				idURLHistoricoConsumo = R.string.URLHistoricoConsumoLOCAL;
				idURLListaSolicitacaoServico = R.string.URLListaSolicitacaoServicoLOCAL;
				idURLExibirLembrete = R.string.URLExibirLembreteLOCAL;
				idURLAlterarLembrete = R.string.URLAlterarLembreteLOCAL;
				idURLPrimeiroCadastro = R.string.URLPrimeiroCadastroLOCAL;
				idURLEsqueceuSenha = R.string.URLEsqueceuSenhaLOCAL;
				idURLEsqueceuSenhaEnviar = R.string.URLEsqueceuSenhaEnviarLOCAL;
				idURLValidaUcEDoc = R.string.URLValidaUcEDocLOCAL;
				idURLAlterarSenha = R.string.URLAlterarSenhaLOCAL;
				idURLValidaUcComSenha = R.string.URLValidaUcComSenhaLOCAL;
				idURLRegistrarToken = R.string.URLRegistraTokenLOCAL;
				idURLRegistraPushUc = R.string.URLRegistraPushUcLOCAL;
				idURLConsultarPushUc = R.string.URLConsultarPushUcLOCAL;
				idURLListaMunicipiosIluminacaoPublica = R.string.URLListaMunicipiosIluminacaoPublicaLOCAL;
				idURLexibirInformacoesIluminacaoPublica = R.string.URLExibirInformacaoIluminacaoPublicaLOCAL;
				idURLInformaPushRecebido = R.string.URLInformaPushRecebidoLOCAL;
				idURLSolicitaSegundaVia = R.string.URLSolicitaSegundaViaLOCAL;
				idURLGraficoHistoricoConsumo = R.string.URLGraficoHistoricoConsumoLOCAL;
				idURLListarDesligamentosEmergenciaisPorUc = R.string.URLListarDesligamentosEmergenciaisPorUcLOCAL;
				idURLCadastroPorDocumentoDisponivel = R.string.URLCadastroPorDocumentoDisponivelLOCAL;
				idURLDebitoDetalhes = R.string.URLDebitoDetalhesLOCAL;
				idURLIdentificaAcesso = R.string.URLIdentificaAcessoLOCAL;
				idURLAutenticacao = R.string.URLAutenticacaoLOCAL;
				idURLAcessoNovo = R.string.URLAcessoNovoLOCAL;
				idURLRemoverDocumento = R.string.URLRemoverDocLOCAL;
				idURLListarUcsPorDocumentoNovo = R.string.URLListarUcsPorDocumentoNovoLOCAL;
				idURLIdentificaFaturaDigital = R.string.URLIdentificaFaturaDigitalLOCAL;
				idURLCadastraFaturaDigital = R.string.URLCadastraFaturaDigitalLOCAL;
				idURLDescadastraFaturaDigital = R.string.URLDescadastraFaturaDigitalLOCAL;
				// In this case the ouvidoria and simulador ids also point to the HML resources,
				// unlike the other ids in the LOCAL case.
				idURLOuvidoria = R.string.URLOuvidoriaHML;
				idURLSimulador = R.string.URLSimuladorHML;
				id_APP_USER = R.string.APP_USER_LOCAL;
				id_APP_PASS = R.string.APP_PASS_LOCAL;

				// Débito Automático
				idURLTemDebitoAutomatico = R.string.URLTemDebitoAutomaticoLOCAL;
				idURLDebitoAutomaticoCadastrar = R.string.URLDebitoAutomaticoCadastrarLOCAL;
				idURLDebitoAutomaticoValidar = R.string.URLDebitoAutomaticoValidarLOCAL;

				// URL de consulta dos menus disponíveis
				idURLMenuDisponivel = R.string.URLMenuDisponivelLOCAL;

				// Locação
				idURLLocacaoValida = R.string.URLLocacaoValidaLOCAL;
				idURLLocacaoAceitar = R.string.URLLocacaoAceitarLOCAL;
				idURLLocacaoInfoReserva = R.string.URLLocacaoInfoReservaLOCAL;
				idURLLocacaoReservaWebNova = R.string.URLLocacaoReservaWebNovaLOCAL;
				break;
		}
	}
	
	/**
	 * Valida UC/CNPJ/CPF
	 * @param uc
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota validaUC(UC uc) throws Exception{
		// Every request method follows the same three steps: resolve the URL from the
		// environment's string resource, build a sorted parameter map that ends with the device
		// info, and POST it through a new HttpUtil. The raw response is wrapped in
		// ResultadoOperacaoRemota.
		String urlString = getURLValidaUC();
		Map<String,String> params = getParamsValidaUC(uc);
		
		// A fresh HttpUtil is created for each call, so nothing is shared between requests at this
		// level. Exceptions from the POST propagate to the caller unchanged.
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Informa Falta Luz
	 * @param uc
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota informaFaltaLuz(UC uc) throws Exception{
		String urlString = getURLFaltaLuz();
		Map<String,String> params = getParamsFaltaLuz(uc);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Lista débitos da UC no CIS
	 * @param uc
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota listarDebitosUcCis(UC uc) throws Exception{
		String urlString = getURLListaDebitos();
		Map<String,String> params = getParamsListaDebitos(uc);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Obtém o termo de uso conforme versão
	 * @return
	 * @throws Exception 
	 */
	public ResultadoOperacaoRemota getTermoDeUso(TermoDeUso termoItem) throws Exception {
		String urlString = getURLTermoDeUso();
		Map<String,String> params = getParamsTermoDeUso(termoItem);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Lista todas as cidades com agência
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota listarCidadesAgencias() throws Exception{
		String urlString = getURLListaCidadesAgencias();
		Map<String,String> params = getParamsListarCidadesAgencias();
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Lista as agências da cidade
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota listarAgenciasPorCidade(String cidade) throws Exception{
		String urlString = getURLListaAgenciasPorCidade();
		Map<String,String> params = getParamsListarAgenciasPorCidade(cidade);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Valida Religa
	 * @param uc
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota validaReliga(UC uc) throws Exception{
		String urlString = getURLValidaReliga();
		Map<String,String> params = getParamsValidaReligacao(uc);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Executa Religa
	 * @param uc
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota executaReliga(UC uc, String protocolo) throws Exception{
		String urlString = getURLExecutaReliga();
		Map<String,String> params = getParamsExecutaReligacao(uc, protocolo);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Lista os municípios com desligamentos programados
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota listarMunicipiosComDesligamentos(Integer qtdDiasFuturos) throws Exception{
		String urlString = getURLListarMunicipiosComDesligamentos();
		Map<String,String> params = getParamsListarMunicipiosComDesligamentos(qtdDiasFuturos);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Lista os bairros da cidade com desligamentos programados
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota listarBairrosComDesligamentos(Integer qtdDiasFuturos, String cidade) throws Exception{
		String urlString = getURLListarBairrosComDesligamentos();
		Map<String,String> params = getParamsListarBairrosComDesligamentos(qtdDiasFuturos, cidade);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Lista os logradouros da cidade e bairro com desligamentos programados
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota listarLogradourosComDesligamentos(Integer qtdDiasFuturos, String cidade, String bairro) throws Exception{
		String urlString = getURLListarLogradourosComDesligamentos();
		Map<String,String> params = getParamsListarLogradourosComDesligamentos(qtdDiasFuturos, cidade, bairro);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Lista os avisos de desligamentos programados para a cidade e bairro
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota listarAvisosComDesligamentos(Integer qtdDiasFuturos, String cidade, String bairro) throws Exception{
		String urlString = getURLListarAvisosComDesligamentos();
		Map<String,String> params = getParamsListarAvisosComDesligamentos(qtdDiasFuturos, cidade, bairro);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Lista avisos de desligamentos programados
	 * associados à UC
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota listarAvisosComDesligamentosPorUc(Integer qtdDiasFuturos, UC uc) throws Exception{
		String urlString = getURLListarAvisosComDesligamentosPorUc();
		Map<String,String> params = getParamsListarAvisosComDesligamentoPorUc(uc, qtdDiasFuturos);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Load cliente by UC
	 * @param uc
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota loadClienteByUC(UC uc) throws Exception{
		String urlString = getURLLoadClienteByUC();
		Map<String,String> params = getParamsLoadClienteByUC(uc);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Altera os dados do cliente
	 * @param uc
	 * @param cliente
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota alteracaoDadosCliente(UC uc, Cliente cliente) throws Exception{
		String urlString = getURLAlteracaoDadosCliente();
		Map<String,String> params = getParamsAlteracaoDadosCliente(uc, cliente);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Obtém os dias disponíveis para troca de vencimento
	 * @param uc
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota loadDiasVencimento(UC uc) throws Exception{
		String urlString = getURLLoadDiasVencimento();
		Map<String,String> params = getParamsLoadDiasVencimento(uc);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Altera o dia do vencimento
	 * @param uc
	 * @param diaVencimento
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota alteracaoDiaVencimento(UC uc, String diaVencimento) throws Exception{
		String urlString = getURLAlteracaoDiaVencimento();
		Map<String,String> params = getParamsAlteracaoDiaVencimento(uc, diaVencimento);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Valida leitura
	 * @param uc
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota validaLeitura(UC uc) throws Exception{
		String urlString = getURLValidaLeitura();
		Map<String,String> params = getParamsValidaLeitura(uc);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Executa leitura
	 * @param uc
	 * @param leituraEstimada não é enviada ao servidor
	 * @param leituraInformada Leitura informada pelo cliente
	 * @param protocolo
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota executaLeitura(UC uc, Leitura leituraEstimada, String leituraInformada, String protocolo) throws Exception{
		// leituraEstimada is accepted but never read. Only leituraInformada and the protocol reach
		// the server.
		String urlString = getURLExecutaLeitura();
		Map<String,String> params = getParamsExecutaLeitura(uc, leituraInformada, protocolo);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Retorna as solicitações de serviço do usuário/UC
	 * @param tipoPesquisa
	 * @param campoPesquisa
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota listarSolicitacoesDeServico(
			String tipoPesquisa, String campoPesquisa) throws Exception{		
		String urlString = getURLListaSolicitacaoServico();
		Map<String,String> params = getParamsListaSolicitacaoServico(tipoPesquisa, campoPesquisa);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Retorna o histórico de consumo
	 * @param uc
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota historicoConsumo(UC uc) throws Exception{
		String urlString = getURLHistoricoConsumo();
		Map<String,String> params = getParamsHistoricoConsumo(uc);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Obtém um lebrete relacionado ao documento
	 * @param documento
	 * @param tipoDocumento
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota exibirLembrete(String documento, String tipoDocumento) throws Exception{
		String urlString = getURLExibirLembrete();
		Map<String,String> params = getParamsExibirLembrete(documento, tipoDocumento);

		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Atualiza o lebrete relacionado ao documento
	 * @param documento
	 * @param tipoDocumento
	 * @param senha
	 * @param novoLembrete
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota alterarLembrete(String documento, String tipoDocumento, String senha, String novoLembrete) throws Exception{
		String urlString = getURLAlterarLembrete();
		Map<String,String> params = getParamsAlterarLembrete(documento, tipoDocumento, senha, novoLembrete);

		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Realiza o primeiro cadastro Pessoa Física
	 * @param uc
	 * @param novaSenha
	 * @param confirmacaoNovaSenha
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota primeiroCadastro(UC uc, String novaSenha, String confirmacaoNovaSenha) throws Exception{
		// define url do serviço
		String urlString = getURLPrimeiroCadastroPF();
		// define os parâmetros
		Map<String,String> params = getParamsPrimeiroCadastroPF(uc, uc.getDataNascimento(), novaSenha, confirmacaoNovaSenha, uc.getLembrete());
		// invoca o serviço e recebe o resultado do serviço
		String result = new HttpUtil().doPost(urlString, params);
		// retorna o resultado
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Altera a senha do usuáro para o documento
	 * @param documento
	 * @param tipoDocumento
	 * @param senha
	 * @param novaSenha
	 * @param confirmacaoNovaSenha
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota alterarSenha(String documento, String tipoDocumento, String senha, String novaSenha, String confirmacaoNovaSenha) throws Exception{
		String urlString = getURLAlterarSenha();
		Map<String,String> params = getParamsAlterarSenha(documento, tipoDocumento, senha, novaSenha, confirmacaoNovaSenha);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Verifica se o usuário deve informar o lembrete para resgatar a senha
	 * @param documento
	 * @param tipoDocumento
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota esqueceuSenha(String documento, String tipoDocumento) throws Exception{
		String urlString = getURLEsqueceuSenha();
		Map<String,String> params = getParamsEsqueceuSenha(documento, tipoDocumento);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Envia a senha para o email relacionado ao documento
	 * @param documento
	 * @param tipoDocumento
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota esqueceuSenhaEnviar(String documento, String tipoDocumento) throws Exception{
		String urlString = getURLEsqueceuSenhaEnviar();
		Map<String,String> params = getParamsEsqueceuSenhaEnviar(documento, tipoDocumento);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Valida uc ou doc(cpf/cnpj) para o primeiro cadastro
	 * @param uc
	 * @return
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota validaUcEDoc(UC uc) throws Exception{
		String urlString = getURLValidaUcEDoc();
		Map<String,String> params = getParamsValidaUcEDoc(uc);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Identifica o acesso do usuário pelo n° do documento
	 * @param documento
	 * @param tipoDocumento
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota identificaAcesso(String documento, String tipoDocumento) throws Exception{
		String urlString = getURLIdentificaAcesso();
		Map<String,String> params = getParamsIdentificaAcesso(documento, tipoDocumento);

		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Faz o login do usuário
	 * @param documento
	 * @param tipoDocumento
	 * @param senha
	 * @param buscaNome
	 * @param aparelho
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota autenticar(String documento, String tipoDocumento, String senha, boolean buscaNome, Aparelho aparelho) throws Exception{
		String urlString = getURLAutenticacao();
		Map<String,String> params = getParamsAutenticacao(documento, tipoDocumento, senha, buscaNome, aparelho);

		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Registra o documento para um novo acesso
	 * @param documento
	 * @param tipoDocumento
	 * @param senha
	 * @param dtNascimento
	 * @param novaSenha
	 * @param confirmacaoNovaSenha
	 * @param lembrete
	 * @param email
	 * @param buscaNome
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota acessoNovo(String documento, String tipoDocumento, String senha, String dtNascimento, String novaSenha, String confirmacaoNovaSenha, String lembrete, String email, boolean buscaNome) throws Exception{
		String urlString = getURLAcessoNovo();
		Map<String,String> params = getParamsNovoAcesso(documento, tipoDocumento, senha, dtNascimento, novaSenha, confirmacaoNovaSenha, lembrete, email, buscaNome);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Altera a senha para o documento
	 * @param documento
	 * @param tipoDocumento
	 * @param senha
	 * @param novaSenha
	 * @param confirmacaoNovaSenha
	 * @param buscaNome
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota alterarSenhaPotencial(String documento, String tipoDocumento, String senha, String novaSenha, String confirmacaoNovaSenha, boolean buscaNome) throws Exception{
		// This reuses the new-access endpoint, not the change-password one. What sets it apart
		// from acessoNovo is the parameter set: no birth date, reminder or e-mail is sent.
		String urlString = getURLAcessoNovo();
		Map<String,String> params = getParamsAlterarSenhaPotencial(documento, tipoDocumento, senha, novaSenha, confirmacaoNovaSenha, buscaNome);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Desvincula o documento do aparelho
	 * @param documento
	 * @param tipoDocumento
	 * @param senha
	 * @param aparelho
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota removerDocumento(String documento, String tipoDocumento, String senha, Aparelho aparelho) throws Exception{
		String urlString = getURLRemoverDocumento();
		Map<String,String> params = getParamsRemoverDocumento(documento, tipoDocumento, senha, aparelho);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Lista as UCs associadas ao documento
	 * @param documento
	 * @param tipoDocumento
	 * @param senha
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota listarUcsPorDocumentoNovo(String documento, String tipoDocumento, String senha) throws Exception{
		String urlString = getURLListarUcsPorDocumentoNovo();
		Map<String,String> params = getParamsListarUcsPorDocumento(documento, tipoDocumento, senha);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Registra o token do usuário do app
	 * Necessário para enviar push ao aparelho
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota registrarToken(Aparelho aparelho) throws Exception{
		String urlString = getURLRegistrarToken();
		Map<String,String> params = getParamsRegistraToken(aparelho);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}
	
	/**
	 * Registra a UC para recebimento de push
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota registraPushUc(UC uc, String token,
			String tokenOperacao,
			String tokenPushDES,
			String tokenPushDEB,
			String tokenPushDEM) throws Exception{
		String urlString = getURLRegistrarPushUC();
		Map<String,String> params = getParamsRegistraPushUC(uc, token, tokenOperacao, tokenPushDES, tokenPushDEB, tokenPushDEM);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}	
	

	
	/**
	 * Consulta se as opções de push estão ativas para a UC/Token
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota consultarPushUc(UC uc, String token) throws Exception{
		String urlString = getURLConsultarPushUC();
		Map<String,String> params = getParamsConsultarPushUC(uc, token);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}	

	/**
	 * Lista os municípios com iluminação pública
	 * @return
	 */
	public ResultadoOperacaoRemota listarMunicipiosIluminacaoPublica() throws Exception {
		String urlString = getURLListaMunicipiosIluminacaoPublica();
		Map<String,String> params = getParamsListarMunicipiosIluminacaoPublica();
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Obtém informações adicioanais referente aos serviços de iluminação pública
	 * @return
	 */
	public ResultadoOperacaoRemota exibirInformacaoIluminacaoPublica() throws Exception {
		String urlString = getURLExibirInformacaoIluminacaoPublica();
		Map<String,String> params = getParamsExibirInformacaoIluminacaoPublica();
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Informa ao servidor que foi recebido o push
	 * @return
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota informaPushRecebido(String dados) throws Exception {
		String urlString = getURLInformaPushRecebido();
		Map<String,String> params = getParamsInformaPushRecebido(dados);
		
		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Solicita Segunda Via da fatura e faz o download do arquivo
	 * @return
	 */
	public String solicitaSegundaVia (UC uc, String codCPU, String numSeqOper) throws Exception {
		// This method returns whatever downloadFile returns, not a ResultadoOperacaoRemota, so
		// callers handle the result differently from the other services.
		String urlString = getURLSolicitaSegundaVia();
		Map<String,String> params = getParamsSolicitaSegundaVia(uc, codCPU, numSeqOper);
		
		return new HttpUtil().downloadFile(urlString, params);
	}

	/**
	 * Lista os desligamentos emergenciais por Uc
	 * @param uc
	 * @return
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota listarDesligamentosEmergenciaisPorUc(UC uc) throws Exception {
		String urlString = getURLListarDesligamentosEmergenciaisPorUc();
		Map<String,String> params = getParamsListarDesligamentosEmergenciaisPorUc(uc);

		String result = new HttpUtil().doPost(urlString, params);
		
		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Valida se o cadastro por doumento esta disponivel
	 * @return
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota cadastroPorDocumentoIsDisponivel() throws Exception {
		String urlString = getURLCadastroPorDocumentoDisponivel();
		Map<String,String> params = getParamsCadastroPorDocumentoIsDisponivel();

		String result = new HttpUtil().doPost(urlString, params);

		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Consulta Parcelas de um debito
	 * @param uc
	 * @param codCPU
	 * @param numSeqOper
	 * @param situacaoDebito
	 * @return
	 */
	public ResultadoOperacaoRemota debitosDetalhesUcCis(UC uc, String codCPU, String numSeqOper, String situacaoDebito) throws Exception {
		String urlString = getURLDebitoDetalhes();
		Map<String,String> params = getParamsDebitoDetalhes(uc, codCPU, numSeqOper, situacaoDebito);

		String result = new HttpUtil().doPost(urlString, params);

		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Identifica se a UC recebe fatura digital
	 * @param uc
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota identificaFaturaDigital(UC uc) throws Exception{
		String urlString = getURLIdentificaFaturaDigital();
		Map<String,String> params = getParamsIdentificaFaturaDigital(uc);

		String result = new HttpUtil().doPost(urlString, params);

		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Checks whether the UC already has automatic debit. It sends only the basic UC parameters
	 * plus the device info.
	 */
	public ResultadoOperacaoRemota temDebitoAutomatico(UC uc) throws Exception {
		String urlString = getURLTemDebitoAutomatico();
		Map<String,String> params = getParamsTemDebitoAutomatico(uc);

		String result = new HttpUtil().doPost(urlString, params);

		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Valida a solicitação de débito automático
	 * @param uc
	 * @return
	 */
	public ResultadoOperacaoRemota validaDebitoAutomatico(UC uc, String codBanco, String codAgencia, String conta) throws Exception {
		String urlString = getURLValidaDebitoAutomatico();
		Map<String,String> params = getParamsValidarDebitoAutomatico(uc, codBanco, codAgencia, conta);

		String result = new HttpUtil().doPost(urlString, params);

		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Cadastra a solicitação de débito automático
	 * @param uc
	 * @param dadosCadastro
	 * @return
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota cadastrarDebitoAutomatico(UC uc, DebitoAutomaticoDadosCadastro dadosCadastro) throws Exception {
		String urlString = getURLCadastrarDebitoAutomatico();
		// dadosCadastro must not be null, because its fields are read directly. Its token is sent
		// under the automatic-debit token key, not the push token key.
		Map<String,String> params = getParamsCadastrarDebitoAutomatico(uc, dadosCadastro.getCodBanco(), dadosCadastro.getCodAgencia(), dadosCadastro.getConta(), dadosCadastro.getToken());

		String result = new HttpUtil().doPost(urlString, params);

		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Registra o email para o cadastro de fatura digital
	 * @param uc
	 * @param email
	 * @return
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota cadastraFaturaDigital(UC uc, String email, String isNovaVersao) throws Exception{
		String urlString = getURLCadastraFaturaDigital();
		// isNovaVersao is sent under the key named for "tem fatura digital", and its value is
		// passed through exactly as given.
		Map<String,String> params = getParamsCadastraFaturaDigital(uc, email, isNovaVersao);

		String result = new HttpUtil().doPost(urlString, params);

		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Descadastra o email para o cadastro de fatura digital
	 * @param uc
	 * @return
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota descadastraFaturaDigital(UC uc) throws Exception{
		String urlString = getURLDescadastraFaturaDigital();
		Map<String,String> params = getParamsDescadastraFaturaDigital(uc);

		String result = new HttpUtil().doPost(urlString, params);

		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Consulta os menus disponíveis
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota verificarMenusAtivos() throws Exception {
		String urlString = getURLMenuDisponivel();
		// This is the only request built without addParamsDispositivo, so no device info is
		// attached. Only the UC key is sent.
		Map<String,String> params = new TreeMap<String, String>();
		// UC fixa enviada na consulta
		params.put(Res.getString(R.string.httpParamNameUC), "123");

		String result = new HttpUtil().doPost(urlString, params);

		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Valida a locação para a UC
	 * @param uc
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota locacaoValida(UC uc) throws Exception {
		String urlString = getURLLocacaoValida();
		Map<String,String> params = getParamsLocacaoValida(uc);

		String result = new HttpUtil().doPost(urlString, params);

		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Aceita o termo de locação
	 * @param uc
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota locacaoAceitarTermoLocacao(UC uc) throws Exception {
		String urlString = getURLLocacaoAceitar();
		Map<String,String> params = getParamsLocacaoAceitar(uc);

		String result = new HttpUtil().doPost(urlString, params);

		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Consulta as informações de uma reserva de locação
	 * @param uc
	 * @param reservaId
	 * @return ResultadoOperacaoRemota
	 * @throws Exception
	 */
	public ResultadoOperacaoRemota locacaoConsultaReserva(UC uc, String reservaId) throws Exception {
		String urlString = getURLLocacaoInfoReserva();
		Map<String,String> params = getParamsLocacaoInfoReserva(uc, reservaId);

		String result = new HttpUtil().doPost(urlString, params);

		return new ResultadoOperacaoRemota(result);
	}

	/**
	 * Define o caminho da URL valida UC/documento
	 * @return
	 */
	private String getURLValidaUC() {
		return Res.getString(idURLValidaUC);
	}

	/**
	 * Define o caminho da URL Informa Falta de Luz
	 * @return
	 */
	private String getURLFaltaLuz() {
		return Res.getString(idURLFaltaLuz);
	}

	/**
	 * Define o caminho da URL lista debitos da UC no CIS
	 * @return
	 */
	private String getURLListaDebitos() {
		return Res.getString(idURLListaDebitos);
	}

	/**
	 * Define o caminho da URL do termo de uso atual
	 * @return
	 */
	private String getURLTermoDeUso() {
		return Res.getString(idURLTermoDeUso);
	}
	
	/**
	 * Define o caminho da URL Lista todas as cidade com agência
	 * @return
	 */
	private String getURLListaCidadesAgencias() {
		return Res.getString(idURLListaCidadesAgencias);
	}

	/**
	 * Define o caminho da URL Lista as agências da cidade
	 * @return
	 */
	private String getURLListaAgenciasPorCidade() {
		return Res.getString(idURLlistaAgenciasPorCidade);
	}
	
	/**
	 * Define o caminho da URL valida religa UC
	 * @return
	 */
	private String getURLValidaReliga() {
		return Res.getString(idURLValidaReliga);
	}

	/**
	 * Define o caminho da URL executa religa UC
	 * @return
	 */
	private String getURLExecutaReliga() {
		return Res.getString(idURLExecutaReliga);
	}

	/**
	 * Define o caminho da URL lista as cidades com desligamento
	 * @return
	 */
	private String getURLListarMunicipiosComDesligamentos() {
		return Res.getString(idURLListarMunicipiosComDesligamentos);
	}

	/**
	 * Define o caminho da URL lista os bairros com desligamento
	 * @return
	 */
	private String getURLListarBairrosComDesligamentos() {
		return Res.getString(idURLListarBairrosComDesligamentos);
	}

	/**
	 * Define o caminho da URL lista os logradouros com desligamento
	 * @return
	 */
	private String getURLListarLogradourosComDesligamentos() {
		return Res.getString(idURLListarLogradourosComDesligamentos);
	}

	/**
	 * Define o caminho da URL lista os avisos de desligamento da UC
	 * @return
	 */
	private String getURLListarAvisosComDesligamentosPorUc() {
		return Res.getString(idURLListarAvisosComDesligamentosPorUc);
	}

	/**
	 * Define o caminho da URL lista os avisos de desligamento
	 * @return
	 */
	private String getURLListarAvisosComDesligamentos() {
		return Res.getString(idURLListarAvisosComDesligamentos);
	}

	/**
	 * Define o caminho da URL para carregar os dados do cliente
	 * @return
	 */
	private String getURLLoadClienteByUC() {
		return Res.getString(idURLLoadDadosCliente);
	}
	
	/**
	 * Define o caminho da URL para alteração de dados do cliente
	 * @return
	 */
	private String getURLAlteracaoDadosCliente() {
		return Res.getString(idURLAlteracaoDadosCliente);
	}
	
	/**
	 * Define o caminho da URL para consultar a lista dos dias disponíveis para troca do vencimento
	 * @return
	 */
	private String getURLLoadDiasVencimento() {
		return Res.getString(idURLLoadDiasVencimento);
	}

	/**
	 * Define o caminho da URL para alterar o dia do vencimento
	 * @return
	 */
	private String getURLAlteracaoDiaVencimento() {
		return Res.getString(idURLAlteracaoDiaVencimento);
	}
	
	/**
	 * Define o caminho da URL valida leitura de acordo com a UC
	 * @return
	 */
	private String getURLValidaLeitura() {
		return Res.getString(idURLValidaLeitura);
	}

	/**
	 * Define o caminho da URL executa leitura de acordo com a UC
	 * @return
	 */
	private String getURLExecutaLeitura() {
		return Res.getString(idURLExecutaLeitura);
	}

	/**
	 * Define o caminho da URL para obter o histórico de consumo
	 * @return
	 */
	private String getURLHistoricoConsumo() {
		return Res.getString(idURLHistoricoConsumo);
	}
	
	/**
	 * Define o caminho da URL para consultar a lista de solicitações de serviço da UC
	 * @return
	 */
	private String getURLListaSolicitacaoServico() {
		return Res.getString(idURLListaSolicitacaoServico);
	}

	/**
	 * Define o caminho da URL para exibir o lembrete para o documento
	 * @return
	 */
	private String getURLExibirLembrete() {
		return Res.getString(idURLExibirLembrete);
	}
	
	/**
	 * Define o caminho da URL para alterar o lembrete para o documento
	 * @return
	 */
	private String getURLAlterarLembrete() {
		return Res.getString(idURLAlterarLembrete);
	}
	
	/**
	 * Define o caminho da URL para realizar o primeiro cadastro de uma pessoa fisica
	 * @return
	 */
	private String getURLPrimeiroCadastroPF() {
		return Res.getString(idURLPrimeiroCadastro);
	}

	/**
	 * Define o caminho da URL para alterar a senha para o documento
	 * @return
	 */
	private String getURLAlterarSenha() {
		return Res.getString(idURLAlterarSenha);
	}

	/**
	 * Define o caminho da URL para verificar se o usuário deve informar o lembrete para resgatar a senha
	 * @return
	 */
	private String getURLEsqueceuSenha() {
		return Res.getString(idURLEsqueceuSenha);
	}

	/**
	 * Define o caminho da URL para enviar a senha para o email cadastrado do usuário
	 * @return
	 */
	private String getURLEsqueceuSenhaEnviar() {
		return Res.getString(idURLEsqueceuSenhaEnviar);
	}
	
	/**
	 * Define o caminho da URL para validar UC ou CPF/CNPJ
	 * @return
	 */
	private String getURLValidaUcEDoc() {
		return Res.getString(idURLValidaUcEDoc);
	}
	
	/**
	 * Define o caminho da URL para identificar o acesso do usuário pelo n° do documento
	 * @return
	 */
	private String getURLIdentificaAcesso() {
		return Res.getString(idURLIdentificaAcesso);
	}

	/**
	 * Define o caminho da URL para autenticar o usuário
	 * @return
	 */
	private String getURLAutenticacao() {
		return Res.getString(idURLAutenticacao);
	}

	/**
	 * Define o caminho da URL para registra o documento para um novo acesso
	 * @return
	 */
	private String getURLAcessoNovo() {
		return Res.getString(idURLAcessoNovo);
	}
	
	/**
	 * Define o caminho da URL para desvincular documento do aparelho
	 * @return
	 */
	private String getURLRemoverDocumento() {
		return Res.getString(idURLRemoverDocumento);
	}

	/**
	 * Define o caminho da URL para realizar a listagem de ucs por documentos
	 * @return
	 */
	private String getURLListarUcsPorDocumentoNovo() {
		return Res.getString(idURLListarUcsPorDocumentoNovo);
	}	
	
	/**
	 * Define o caminho da URL para registrar o token do usuário
	 * @return
	 */
	private String getURLRegistrarToken() {
		return Res.getString(idURLRegistrarToken);
	}	
	
	/**
	 * Define o caminho da URL para registrar as Uc's para receber push
	 * @return
	 */
	private String getURLRegistrarPushUC() {
		return Res.getString(idURLRegistraPushUc);
	}	
	
	/**
	 * Define o caminho da URL para consultar as Uc's que recebem push
	 * @return
	 */
	private String getURLConsultarPushUC() {
		return Res.getString(idURLConsultarPushUc);
	}	
	
	/**
	 * Define o caminho da URL para consultar municípios com iluminação publica
	 * @return
	 */
	private String getURLListaMunicipiosIluminacaoPublica() {
		return Res.getString(idURLListaMunicipiosIluminacaoPublica);
	}
	
	/**
	 * Define o caminho da URL para consultar informações da iluminação publica
	 * @return
	 */
	private String getURLExibirInformacaoIluminacaoPublica() {
		return Res.getString(idURLexibirInformacoesIluminacaoPublica);
	}
	
	/**
	 * Define o caminho da URL para informar que o App recebeu o push
	 * @return
	 */
	private String getURLInformaPushRecebido() {
		return Res.getString(idURLInformaPushRecebido);
	}
	
	/**
	 * Define o caminho da URL para solicitar segunda via da fatura
	 * @return
	 */
	private String getURLSolicitaSegundaVia() {
		return Res.getString(idURLSolicitaSegundaVia);
	}

	/**
	 * Define o caminho da URL para obter um gráfico de de consumo
	 * @return
	 */
	public String getURLGraficoHistoricoConsumo() {
		// These URL getters are public, unlike the others, so callers can use the URL directly
		// without a request method in this class.
		return Res.getString(idURLGraficoHistoricoConsumo);
	}	

	/**
	 * Define o caminho da URL para Lista os desligamentos emergenciais por Uc
	 * @return
	 */
	public String getURLListarDesligamentosEmergenciaisPorUc() {
		return Res.getString(idURLListarDesligamentosEmergenciaisPorUc);
	}

	/**
	 * Define o caminho da URL para saber se o cadastro por documento esta disponivel
	 * @return
	 */
	public String getURLCadastroPorDocumentoDisponivel() {
		return Res.getString(idURLCadastroPorDocumentoDisponivel);
	}

	/**
	 * Define o caminho da URL para consultar parcelas de um débito
	 * @return
	 */
	private String getURLDebitoDetalhes() {
		return Res.getString(idURLDebitoDetalhes);
	}

	/**
	 * Define o caminho da URL para saber se a UC tem fatura digital
	 * @return
	 */
	private String getURLIdentificaFaturaDigital() {
		return Res.getString(idURLIdentificaFaturaDigital);
	}

	/**
	 * Define o caminho da para verificar se a UC tem débito automático
	 * @return
	 */
	private String getURLTemDebitoAutomatico() {
		return Res.getString(idURLTemDebitoAutomatico);
	}

	/**
	 * Define o caminho da para validar os dados do débito automático
	 * @return
	 */
	private String getURLValidaDebitoAutomatico() {
		return Res.getString(idURLDebitoAutomaticoValidar);
	}

	/**
	 * Define o caminho da para cadastrar o débito automático
	 * @return
	 */
	private String getURLCadastrarDebitoAutomatico() {
		return Res.getString(idURLDebitoAutomaticoCadastrar);
	}

	/**
	 * Define o caminho da para cadastrar o email para fatura digital
	 * @return
	 */
	private String getURLCadastraFaturaDigital() {
		return Res.getString(idURLCadastraFaturaDigital);
	}

	/**
	 * Define o caminho da para desvincular email da fatura digital
	 * @return
	 */
	private String getURLDescadastraFaturaDigital() {
		return Res.getString(idURLDescadastraFaturaDigital);
	}

	/**
	 * Define o caminho da para o serviço da ouvidoria
	 * @return
	 */
	public String getURLOuvidoria() {
		return Res.getString(idURLOuvidoria);
	}

	/**
	 * Define o caminho da para o serviço do simulador
	 * @return
	 */
	public String getURLSimulador() {
		return Res.getString(idURLSimulador);
	}

	/**
	 * Define o caminho da URL para consultar os menus disponíveis
	 * @return
	 */
	public String getURLMenuDisponivel() {
		return Res.getString(idURLMenuDisponivel);
	}


	/**
	 * Define o caminho da URL para validar a locação
	 * @return String
	 */
	public String getURLLocacaoValida() {
		return Res.getString(idURLLocacaoValida);
	}

	/**
	 * Define o caminho da URL para aceitar o termo de locação
	 * @return String
	 */
	public String getURLLocacaoAceitar() {
		return Res.getString(idURLLocacaoAceitar);
	}

	/**
	 * Define o caminho da URL para consultar informações de uma reserva de locação
	 * @return String
	 */
	public String getURLLocacaoInfoReserva() {
		return Res.getString(idURLLocacaoInfoReserva);
	}

	/**
	 * Define o caminho da URL para a nova reserva de locação via web
	 * @return String
	 */
	public String getURLLocacaoReservaWebNova() {
		// Only the URL is exposed here. This class has no request method for it.
		return Res.getString(idURLLocacaoReservaWebNova);
	}

	// ==============================================================
	// Adiciona parâmetros de dispositivo
	// ==============================================================
	private Map<String, String> addParamsDispositivo(Map<String, String> params) {
		// A null map is replaced by a new TreeMap, so callers may pass null and still get the
		// device entry.
		if (params == null) {
			params = new TreeMap<String, String>();
		}
		// This is added last, so it overwrites any earlier entry that uses the same key name.
		params.put(Res.getString(R.string.httpParamNameInfoAdicionalDispositivo),
				AppInfo.getInfoAdicionalDispositivo());
		return params;
	}

	/**
	 * Monta parâmetros da URL valida UC/documento para envio
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsValidaUC(UC uc) {
		// Builders named after a service that simply wrap getParams exist so that each service has
		// one place to add its own fields.
		return addParamsDispositivo(getParams(uc));
	}
	
	/**
	 * Monta os parâmetros para informar Falta de Luz ou a não falta
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsFaltaLuz(UC uc) {
		return addParamsDispositivo(getParams(uc));
	}

	/**
	 * Monta os parâmetros para listar os débitos da UC no CIS
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsListaDebitos(UC uc) {
		return addParamsDispositivo(getParams(uc));
	}
	
	/**
	 * Monta parâmetros para obter o termo de uso por uma versão
	 * @param itemTermo
	 * @return
	 */
	private Map<String, String> getParamsTermoDeUso(TermoDeUso itemTermo) {
		// Every map is a TreeMap, so parameters are sent in key order, whatever order they are put
		// in.
		Map<String, String> params = new TreeMap<String, String>();

		// itemTermo must not be null.
		params.put(Res.getString(R.string.httpParamNameVersaoTermoDeUso), itemTermo.getVersao());
		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para lista as cidades com agência
	 * @return
	 */
	private Map<String, String> getParamsListarCidadesAgencias() {
		Map<String, String> params = new TreeMap<String, String>();
		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para listar as agencias da cidade
	 * @return
	 */
	private Map<String, String> getParamsListarAgenciasPorCidade(String cidade) {
		Map<String, String> params = new TreeMap<String, String>();

		// Accents are stripped from the city name only here. The desligamento queries send city
		// and district names exactly as given.
		params.put(Res.getString(R.string.httpParamNameCidade), MblUtil.removerAcentos(cidade));
		return addParamsDispositivo(params);
	}

	/**
	 * Monta parâmetros da URL valida religa UC para envio
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsValidaReligacao(UC uc) {
		return addParamsDispositivo(getParams(uc));
	}
	
	/**
	 * Monta parâmetros da URL executa religa UC para envio
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsExecutaReligacao(UC uc, String protocolo) {
		Map<String, String> params = getParams(uc);
		
		params.put(Res.getString(R.string.httpParamNameProtocolo), protocolo);
		return addParamsDispositivo(params);
	}

	/**
	 * Monta parâmetros da URL para listar os municipios com desligamentos
	 * @return
	 */
	private Map<String, String> getParamsListarMunicipiosComDesligamentos(Integer qtdDiasFuturos) {
		Map<String, String> params = new TreeMap<String, String>();

		// qtdDiasFuturos is unboxed here, so a null value throws a NullPointerException before any
		// request is made.
		params.put(Res.getString(R.string.httpParamNameQtdDiasFuturos), Integer.toString(qtdDiasFuturos));
		return addParamsDispositivo(params);
	}

	/**
	 * Monta parâmetros da URL para listar os bairros com desligamentos
	 * @return
	 */
	private Map<String, String> getParamsListarBairrosComDesligamentos(Integer qtdDiasFuturos, String nomeCidade) {
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameQtdDiasFuturos), Integer.toString(qtdDiasFuturos));
		params.put(Res.getString(R.string.httpParamNameNomeCidade), nomeCidade);
		return addParamsDispositivo(params);
	}

	/**
	 * Monta parâmetros da URL para listar os logradouros com desligamentos
	 * @return
	 */
	private Map<String, String> getParamsListarLogradourosComDesligamentos(Integer qtdDiasFuturos, String nomeCidade, String nomeBairro) {
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameQtdDiasFuturos), Integer.toString(qtdDiasFuturos));
		params.put(Res.getString(R.string.httpParamNameNomeCidade), nomeCidade);
		params.put(Res.getString(R.string.httpParamNameNomeBairro), nomeBairro);
		return addParamsDispositivo(params);
	}

	/**
	 * Monta parâmetros da URL para listar os avisos de desligamentos
	 * @return
	 */
	private Map<String, String> getParamsListarAvisosComDesligamentos(Integer qtdDiasFuturos, String nomeCidade, String nomeBairro) {
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameQtdDiasFuturos), Integer.toString(qtdDiasFuturos));
		params.put(Res.getString(R.string.httpParamNameNomeCidade), nomeCidade);
		params.put(Res.getString(R.string.httpParamNameNomeBairro), nomeBairro);
		return addParamsDispositivo(params);
	}

	/**
	 * Monta parâmetros da URL para listar os avisos de desligamentos da UC
	 * @param uc
	 * @param qtdDiasFuturos
	 * @return
	 */
	private Map<String, String> getParamsListarAvisosComDesligamentoPorUc(UC uc, Integer qtdDiasFuturos) {
		Map<String, String> params = getParams(uc);

		params.put(Res.getString(R.string.httpParamNameQtdDiasFuturos), Integer.toString(qtdDiasFuturos));
		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para carregar os dados da UC para efetuar a alteração desses dados
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsLoadClienteByUC(UC uc) {
		return addParamsDispositivo(getParams(uc));
	}
	
	/**
	 * Monta os parâmetros para alteração dos dados do cliente
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsAlteracaoDadosCliente(UC uc, Cliente cliente) {
		Map<String, String> params = getParams(uc);
		
		params.put(Res.getString(R.string.httpParamNameCelularDdd), cliente.getCelularDdd());
		params.put(Res.getString(R.string.httpParamNameCelularNumero), cliente.getCelularNumero());
		params.put(Res.getString(R.string.httpParamNameTelefoneDdd), cliente.getFoneDdd());
		params.put(Res.getString(R.string.httpParamNameTelefoneNumero), cliente.getFoneNumero());
		params.put(Res.getString(R.string.httpParamNameTelefoneComplemento), cliente.getFoneComplemento());
		params.put(Res.getString(R.string.httpParamNameFaxDdd), cliente.getFaxDdd());
		params.put(Res.getString(R.string.httpParamNameFaxNumero), cliente.getFaxNumero());
		params.put(Res.getString(R.string.httpParamNameFaxComplemento), cliente.getFaxComplemento());
		params.put(Res.getString(R.string.httpParamNameEmail), cliente.getEmail());

		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para obter a lista de dias disponíveis para a troca da data de vencimento 
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsLoadDiasVencimento(UC uc) {
		return addParamsDispositivo(getParams(uc));
	}

	/**
	 * Monta os parâmetros para alterar o dia de vencimento 
	 * @param uc
	 * @param diaVencimento
	 * @return
	 */
	private Map<String, String> getParamsAlteracaoDiaVencimento(UC uc, String diaVencimento) {
		Map<String, String> params = getParams(uc);
		params.put(Res.getString(R.string.httpParamNameDiaVencimento), diaVencimento);		
		return addParamsDispositivo(params);
	}
	
	
	/**
	 * Monta os parâmetros para valida leitura de acordo com a UC
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsValidaLeitura(UC uc) {
		return addParamsDispositivo(getParams(uc));
	}

	
	/**
	 * Monta os parâmetros para executa leitura de acordo com a UC
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsExecutaLeitura(UC uc, String leituras, String protocolo) {
		// The basic UC map is extended rather than replaced, so the UC password and document are
		// sent along with the reading.
		Map<String, String> params = getParams(uc);
		
		params.put(Res.getString(R.string.httpParamNameProtocolo), protocolo);
		// The reading is sent as one string under the leituras key, exactly as the caller
		// formatted it.
		params.put(Res.getString(R.string.httpParamNameLeituras), leituras);
		return addParamsDispositivo(params);
	}
	

	/**
	 * Monta os parâmetros para obter o histórico de consumo
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsHistoricoConsumo(UC uc) {
		return addParamsDispositivo(getParams(uc));
	}
	
	/**
	 * Monta os parâmetros para consultar a lista de solicitações de serviço
	 * @param tipoPesquisa
	 * @param campoPesquisa
	 * @return
	 */
	private Map<String, String> getParamsListaSolicitacaoServico(String tipoPesquisa, String campoPesquisa) {
		Map<String, String> params = new TreeMap<String, String>();
		
		params.put(Res.getString(R.string.httpParamNameTipoPesquisa), tipoPesquisa);
		params.put(Res.getString(R.string.httpParamNameCampoPesquisa), campoPesquisa);
		return addParamsDispositivo(params);
	}
	
	/**
	 * Monta os parâmetros para obter o lembrete para o documento
	 * @param documento
	 * @param tipoDocumento
	 * @return
	 */
	private Map<String, String> getParamsExibirLembrete(String documento, String tipoDocumento) {
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameDocumento), documento);
		params.put(Res.getString(R.string.httpParamNameTipoDocumento), tipoDocumento);

		return addParamsDispositivo(params);
	}
	
	/**
	 * Monta os parâmetros para ajustar o lembrete para o documento
	 * @param documento
	 * @param tipoDocumento
	 * @param senha
	 * @param novoLembrete
	 * @return
	 */
	private Map<String, String> getParamsAlterarLembrete(String documento, String tipoDocumento, String senha, String novoLembrete) {
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameDocumento), documento);
		params.put(Res.getString(R.string.httpParamNameTipoDocumento), tipoDocumento);
		params.put(Res.getString(R.string.httpParamNameSenha), senha);
		params.put(Res.getString(R.string.httpParamNameNovoLembrete), novoLembrete);		

		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para realizar o primeiro cadastro de uma pessoa fisica
	 * @param uc
	 * @param dtNascimento
	 * @param novaSenha
	 * @param confirmacaoNovaSenha
	 * @param lembrete
	 * @return
	 */
	private Map<String, String> getParamsPrimeiroCadastroPF(UC uc, String dtNascimento, String novaSenha, String confirmacaoNovaSenha, String lembrete) {
		Map<String,String> params = getParams(uc); 
		
		params.put(Res.getString(R.string.httpParamNameDtNascimento), dtNascimento);
		params.put(Res.getString(R.string.httpParamNameNovaSenha), novaSenha);
		params.put(Res.getString(R.string.httpParamNameConfirmacaoNovaSenha), confirmacaoNovaSenha);		
		params.put(Res.getString(R.string.httpParamNameLembrete), lembrete);

		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para alterar a senha para o documento
	 * @param documento
	 * @param tipoDocumento
	 * @param senha
	 * @param novaSenha
	 * @param confirmacaoNovaSenha
	 * @return
	 */
	private Map<String, String> getParamsAlterarSenha(String documento, String tipoDocumento, String senha, String novaSenha, String confirmacaoNovaSenha) {
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameDocumento), documento);
		params.put(Res.getString(R.string.httpParamNameTipoDocumento), tipoDocumento);
		params.put(Res.getString(R.string.httpParamNameSenha), senha);
		params.put(Res.getString(R.string.httpParamNameNovaSenha), novaSenha);
		params.put(Res.getString(R.string.httpParamNameConfirmacaoNovaSenha), confirmacaoNovaSenha);
		
		return addParamsDispositivo(params);
	}
	
	/**
	 * Monta os parâmetros para verificar se o usuário deve informar o lembrete para resgatar a senha
	 * @param documento
	 * @param tipoDocumento
	 * @return
	 */
	private Map<String, String> getParamsEsqueceuSenha(String documento, String tipoDocumento) {
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameDocumento), documento);
		params.put(Res.getString(R.string.httpParamNameTipoDocumento), tipoDocumento);
		
		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para enviar a senha para o email cadastrado do usuário
	 * @param documento
	 * @param tipoDocumento
	 * @return
	 */
	private Map<String, String> getParamsEsqueceuSenhaEnviar(String documento, String tipoDocumento) {
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameDocumento), documento);
		params.put(Res.getString(R.string.httpParamNameTipoDocumento), tipoDocumento);
		
		return addParamsDispositivo(params);
	}
	
	/**
	 * Monta os parâmetros para validar UC ou CPF/CNPJ
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsValidaUcEDoc(UC uc) {
		return addParamsDispositivo(getParams(uc));
	}

	/**
	 * Monta os parâmetros básicos da UC (UC, senha, tipo e número do documento)
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParams(UC uc) {
		// This is the base of every UC request. uc, and uc.getTipoDoc(), must not be null, because
		// toString is called on the document type. The UC password is included in every request
		// built from this map.
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameUC), uc.getId());
		params.put(Res.getString(R.string.httpParamNameSenha), uc.getSenha());
		params.put(Res.getString(R.string.httpParamNameTipoDocumento), uc.getTipoDoc().toString());
		params.put(Res.getString(R.string.httpParamNameDocumento), uc.getNumeroDoc());
		return params;
	}

	/**
	 * Monta parâmetros para registra token no servidor
	 * @param aparelho
	 * @return
	 */
	private Map<String, String> getParamsRegistraToken(Aparelho aparelho) {
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameToken), aparelho.getToken());
		params.put(Res.getString(R.string.httpParamNameAparelhoId), aparelho.getAparelhoId());
		params.put(Res.getString(R.string.httpParamNameSo), aparelho.getSo());

		return addParamsDispositivo(params);
	}

	/**
	 * Monta parâmetros para registra UC para receber push
	 * @param uc
	 * @param token
	 * @param tokenOperacao
	 * @return
	 */
	private Map<String, String> getParamsRegistraPushUC(UC uc, String token, String tokenOperacao, String tokenPushDES, String tokenPushDEB, String tokenPushDEM) {
		// The order of the three push tokens in the puts does not matter, because the TreeMap
		// sorts the keys.
		Map<String, String> params = getParams(uc);
		
		params.put(Res.getString(R.string.httpParamNameToken), token);
		params.put(Res.getString(R.string.httpParamNameTokenOperacao), tokenOperacao);
		params.put(Res.getString(R.string.httpParamNameTokenPushDEB), tokenPushDEB);
		params.put(Res.getString(R.string.httpParamNameTokenPushDEM), tokenPushDEM);
		params.put(Res.getString(R.string.httpParamNameTokenPushDES), tokenPushDES);
		
		return addParamsDispositivo(params);
	}

	/**
	 * Monta parâmetros para consultar UC para receber push
	 * @param uc
	 * @param token
	 * @return
	 */
	private Map<String, String> getParamsConsultarPushUC(UC uc, String token) {
		Map<String, String> params = getParams(uc);
		params.put(Res.getString(R.string.httpParamNameToken), token);
		
		return addParamsDispositivo(params);
	}
	
	/**
	 * Monta os parâmetros com os dados do push recebido
	 * @param dados
	 * @return
	 */
	private Map<String, String> getParamsInformaPushRecebido(String dados) {
		Map<String, String> params = new TreeMap<String, String>();
		
		params.put(Res.getString(R.string.httpParamNameDados), dados);

		return addParamsDispositivo(params);
	}
	


	/**
	 * Monta os parâmetros para listar os municipios com iluminação pública
	 * @return
	 */
	private Map<String, String> getParamsListarMunicipiosIluminacaoPublica() {
		Map<String, String> params = new TreeMap<String, String>();
		return addParamsDispositivo(params);
	}


	/**
	 * Monta os parâmetros para listar as informações adicionais da iluminação pública
	 * @return
	 */
	private Map<String, String> getParamsExibirInformacaoIluminacaoPublica() {
		Map<String, String> params = new TreeMap<String, String>();
		return addParamsDispositivo(params);
	}

	private Map<String, String> getParamsSolicitaSegundaVia(UC uc, String codCPU, String numSeqOper) {
		Map<String, String> params = getParams(uc);

		params.put(Res.getString(R.string.httpParamNameCodCPU), codCPU);
		params.put(Res.getString(R.string.httpParamNameNumSeqOper), numSeqOper);

		return addParamsDispositivo(params);
	} 

	/**
	 * Monta parâmetros para listar os desligamentos emergenciais por Uc
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsListarDesligamentosEmergenciaisPorUc(UC uc) {
		Map<String, String> params = getParams(uc);

		return addParamsDispositivo(params);
	}

	/**
	 * Monta parâmetros valida se o cadastro por documento esta disponivel
	 * @return
	 */
	private Map<String, String> getParamsCadastroPorDocumentoIsDisponivel() {
		Map<String, String> params = new TreeMap<String, String>();
		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para obter o detalhamento do débito
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsDebitoDetalhes(UC uc, String codCPU, String numSeqOper,
														String situacaoDebito) {
		Map<String, String> params;

		params = getParams(uc);

		params.put(Res.getString(R.string.httpParamNameCodCPU), codCPU);
		params.put(Res.getString(R.string.httpParamNameNumSeqOper), numSeqOper);
		params.put(Res.getString(R.string.httpParamNameSituacaoDebito), situacaoDebito);

		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para identificar o acesso do usuário pelo nº do documento
	 * @param documento
	 * @param tipoDocumento
	 * @return
	 */
	private Map<String, String> getParamsIdentificaAcesso(String documento, String tipoDocumento) {
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameDocumento), documento);
		params.put(Res.getString(R.string.httpParamNameTipoDocumento), tipoDocumento);

		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para autenticar o usuário/dispositivo
	 * @param documento
	 * @param tipoDocumento
	 * @param senha
	 * @param buscaNome
	 * @param aparelho
	 * @return
	 */
	private Map<String, String> getParamsAutenticacao(String documento, String tipoDocumento, String senha, boolean buscaNome, Aparelho aparelho) {
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameDocumento), documento);
		params.put(Res.getString(R.string.httpParamNameTipoDocumento), tipoDocumento);
		params.put(Res.getString(R.string.httpParamNameSenha), senha);
		// busca o nome do cliente
		if (buscaNome == true) {
			params.put(Res.getString(R.string.httpParamNameBuscaNome), "S");
		} else {
			params.put(Res.getString(R.string.httpParamNameBuscaNome), "N");
		}

		// aparelho must not be null. Only its id is sent here, not its token.
		params.put(Res.getString(R.string.httpParamNameAparelhoId), aparelho.getAparelhoId());
		
		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para registrar o novo acesso
	 * @param documento
	 * @param tipoDocumento
	 * @param senha
	 * @param dtNascimento
	 * @param novaSenha
	 * @param confirmacaoNovaSenha
	 * @param lembrete
	 * @param email
	 * @param buscaNome
	 * @return
	 */
	private Map<String, String> getParamsNovoAcesso(String documento, String tipoDocumento, String senha, String dtNascimento, String novaSenha, String confirmacaoNovaSenha, String lembrete, String email, boolean buscaNome) {
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameDocumento), documento);
		params.put(Res.getString(R.string.httpParamNameTipoDocumento), tipoDocumento);
		params.put(Res.getString(R.string.httpParamNameSenha), senha);
		params.put(Res.getString(R.string.httpParamNameDtNascimento), dtNascimento);
		params.put(Res.getString(R.string.httpParamNameNovaSenha), novaSenha);
		params.put(Res.getString(R.string.httpParamNameConfirmacaoNovaSenha), confirmacaoNovaSenha);
		params.put(Res.getString(R.string.httpParamNameLembrete), lembrete);
		params.put(Res.getString(R.string.httpParamNameEmail), email);

		// verifica se deve buscar o nome e atualiza informação nos parâmetros da requisição
		if (buscaNome == true) {
			params.put(Res.getString(R.string.httpParamNameBuscaNome), "S");
		} else {
			params.put(Res.getString(R.string.httpParamNameBuscaNome), "N");
		}

		return addParamsDispositivo(params);
	}
	
	/**
	 * Monta os parâmetros para registrar a nova senha
	 * @param documento
	 * @param tipoDocumento
	 * @param senha
	 * @param novaSenha
	 * @param confirmacaoNovaSenha
	 * @param buscaNome
	 * @return
	 */
	private Map<String, String> getParamsAlterarSenhaPotencial(String documento, String tipoDocumento, String senha, String novaSenha, String confirmacaoNovaSenha, boolean buscaNome) {
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameDocumento), documento);
		params.put(Res.getString(R.string.httpParamNameTipoDocumento), tipoDocumento);
		params.put(Res.getString(R.string.httpParamNameSenha), senha);
		params.put(Res.getString(R.string.httpParamNameNovaSenha), novaSenha);
		params.put(Res.getString(R.string.httpParamNameConfirmacaoNovaSenha), confirmacaoNovaSenha);

		// verifica se deve buscar o nome e atualiza informação nos parâmetros da requisição
		if (buscaNome == true) {
			params.put(Res.getString(R.string.httpParamNameBuscaNome), "S");
		} else {
			params.put(Res.getString(R.string.httpParamNameBuscaNome), "N");
		}

		return addParamsDispositivo(params);
	}
	
	/**
	 * Monta os parâmetros para remover o documento do usuário do app
	 * @param documento
	 * @param tipoDocumento
	 * @param senha
	 * @param aparelho
	 * @return
	 */
	private Map<String, String> getParamsRemoverDocumento(String documento, String tipoDocumento, String senha, Aparelho aparelho) {
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameDocumento), documento);
		params.put(Res.getString(R.string.httpParamNameTipoDocumento), tipoDocumento);
		params.put(Res.getString(R.string.httpParamNameSenha), senha);
		// Both the push token and the device id of aparelho are sent, and aparelho must not be
		// null.
		params.put(Res.getString(R.string.httpParamNameToken), aparelho.getToken());
		params.put(Res.getString(R.string.httpParamNameAparelhoId), aparelho.getAparelhoId());

		return addParamsDispositivo(params);
	}
	
	/**
	 * Monta parâmetros para listar as ucs por documento e senha
	 * @param documento
	 * @param tipoDocumento
	 * @param senha
	 * @return
	 */
	private Map<String, String> getParamsListarUcsPorDocumento(String documento, String tipoDocumento, String senha) {
		Map<String, String> params = new TreeMap<String, String>();

		params.put(Res.getString(R.string.httpParamNameDocumento), documento);
		params.put(Res.getString(R.string.httpParamNameTipoDocumento), tipoDocumento);
		params.put(Res.getString(R.string.httpParamNameSenha), senha);

		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para obter o cadastro da fatura digital
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsIdentificaFaturaDigital(UC uc) {
		Map<String, String> params = getParams(uc);

		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para verificar se a UC tem débito automático
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsTemDebitoAutomatico(UC uc) {
		Map<String, String> params = getParams(uc);

		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para validar os dados bancários, com relação ao débito automático
	 * @param uc
	 * @param codBanco
	 * @param codAgencia
	 * @param conta
	 * @return
	 */
	private Map<String, String> getParamsValidarDebitoAutomatico(UC uc, String codBanco, String codAgencia, String conta) {
		Map<String, String> params = getParams(uc);

		params.put(Res.getString(R.string.httpParamNameBancoDA), codBanco);
		params.put(Res.getString(R.string.httpParamNameAgenciaDA), codAgencia);
		params.put(Res.getString(R.string.httpParamNameContaDA), conta);

		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para cadastrar a solicitação de débito automático
	 * @param uc
	 * @param codBanco
	 * @param codAgencia
	 * @param conta
	 * @param token
	 * @return
	 */
	private Map<String, String> getParamsCadastrarDebitoAutomatico(UC uc, String codBanco, String codAgencia, String conta, String token) {
		Map<String, String> params = getParams(uc);

		params.put(Res.getString(R.string.httpParamNameBancoDA), codBanco);
		params.put(Res.getString(R.string.httpParamNameAgenciaDA), codAgencia);
		params.put(Res.getString(R.string.httpParamNameContaDA), conta);
		params.put(Res.getString(R.string.httpParamNameTokenDA), token);

		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para cadastrar o email para a Fatura Digital
	 * @param uc
	 * @param email
	 * @return
	 */
	private Map<String, String> getParamsCadastraFaturaDigital(UC uc, String email, String isNovaVersao) {
		Map<String, String> params = getParams(uc);

		params.put(Res.getString(R.string.httpParamNameEmail), email);
		params.put(Res.getString(R.string.httpParamNameTemFaturaDigital), isNovaVersao);

		return addParamsDispositivo(params);
	}

	/**
	 * Monta os parâmetros para desvincular o email para a Fatura Digital
	 * @param uc
	 * @return
	 */
	private Map<String, String> getParamsDescadastraFaturaDigital(UC uc) {
		Map<String, String> params = getParams(uc);

		return addParamsDispositivo(params);
	}

	/**
	 * Parâmetros de validação da Locação
	 * @param uc
	 * @return Map
	 */
	private Map<String, String> getParamsLocacaoValida(UC uc) {
		Map<String, String> params = getParams(uc);

		return addParamsDispositivo(params);
	}

	/**
	 * Parâmetros de aceite do termo de Locação
	 * @param uc
	 * @return Map
	 */
	private Map<String, String> getParamsLocacaoAceitar(UC uc) {
		Map<String, String> params = getParams(uc);

		return addParamsDispositivo(params);
	}

	/**
	 * Parâmetros de Info da Reserva de Locação
	 * @param uc
	 * @param reservaId
	 * @return Map
	 */
	private Map<String, String> getParamsLocacaoInfoReserva(UC uc, String reservaId) {
		Map<String, String> params = getParams(uc);
		params.put(Res.getString(R.string.httpParamNameReservaId), reservaId);

		return addParamsDispositivo(params);
	}

	/**
	 * Resolves the app user for the environment chosen in the constructor.
	 */
	public String getAPP_USER() {
		return Res.getString(id_APP_USER);
	}

	/**
	 * Resolves the app password for the environment chosen in the constructor.
	 */
	public String getAPP_PASS() {
		return Res.getString(id_APP_PASS);
	}

}
