/*
 * Substituto do serviço web da distribuidora para execuções locais e testes (não faz parte do app).
 * Atende em http://127.0.0.1:18089/mbl/<nome da URL sem "URL"> cada serviço que ServicosMirinixFacade
 * chama: POST com formulário ISO-8859-1 e autorização Basic (mbl-app / mbl-local-2026), resposta XML no
 * formato que o parser de cada controller lê; GET das páginas do gráfico de consumo e das reservas.
 * As respostas são calculadas a partir de dados-servidor.json (recarregado a cada iniciar()) e do pedido;
 * os pedidos que alteram dados alteram a memória.
 */
package com.mirinix.mbl.servidor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.lowagie.text.Document;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import sun.misc.Unsafe;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;

public class ServidorMbl {

	public static final int PORTA = 18089;
	public static final String BASE = "http://127.0.0.1:" + PORTA + "/mbl";
	static final String AUTORIZACAO = "mbl-app:mbl-local-2026";
	static final String THREAD = "ServidorMbl-" + PORTA;
	static final DateTimeFormatter DIA = DateTimeFormatter.ofPattern("dd/MM/yyyy"), MES = DateTimeFormatter.ofPattern("MM/yyyy"),
			GERACAO = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss"), HORA = DateTimeFormatter.ofPattern("HH:mm");
	static final String[][] CONTATO = { { "celularDdd", "dddCelular" }, { "celularNumero", "numCelular" },
			{ "telefoneDdd", "dddTelefone" }, { "telefoneNumero", "numTelefone" }, { "telefoneComplemento", "complementoTelefone" },
			{ "faxDdd", "dddFax" }, { "faxNumero", "numFax" }, { "faxComplemento", "complementoFax" }, { "email", "email" } };

	private static ServidorMbl instancia;
	private final HttpServer http;
	private final Thread guarda;
	private final Map<String, Rota> rotas = new HashMap<>();
	private JsonObject dados;

	/** Inicia o servidor (uma vez por JVM, também entre class loaders) e recarrega os dados do arquivo. */
	public static synchronized ServidorMbl iniciar() throws IOException {
		if (instancia == null || !instancia.guarda.isAlive()) {
			parar();
			instancia = new ServidorMbl();
		}
		instancia.carregar();
		return instancia;
	}

	/** Para o servidor que estiver rodando nesta JVM. */
	public static synchronized void parar() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (THREAD.equals(t.getName())) {
				t.interrupt();
				try {
					t.join(10000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		instancia = null;
	}

	public static void main(String[] args) throws Exception {
		iniciar();
		System.out.println("ServidorMbl atendendo em " + BASE + "/ (Ctrl+C encerra)");
		Thread.currentThread().join();
	}

	private ServidorMbl() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORTA), 0);
		http.createContext("/mbl/", this::atender);
		http.start();
		// a thread guarda o servidor: outro class loader (sandboxes do Robolectric) a encontra pelo nome e a interrompe
		guarda = new Thread(() -> {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				http.stop(0);
			}
		}, THREAD);
		guarda.setDaemon(true);
		guarda.start();
		rotas();
	}

	synchronized void carregar() throws IOException {
		try (InputStreamReader r = new InputStreamReader(ServidorMbl.class.getResourceAsStream("/dados-servidor.json"), StandardCharsets.UTF_8)) {
			dados = new Gson().fromJson(r, JsonObject.class);
		}
	}

	// ==============================================================
	// Transporte
	// ==============================================================

	interface Servico {
		void atender(Form p, Resp r) throws Exception;
	}

	record Rota(String raiz, boolean atributos, Servico servico) {
	}

	/** Recusa de negócio: vira isSucesso="false" com a mensagem. */
	static final class Recusa extends RuntimeException {
		Recusa(String m) {
			super(m, null, false, false);
		}
	}

	static Recusa nao(String mensagem) {
		return new Recusa(mensagem);
	}

	/** Campos do formulário, com os nomes em minúsculas (httpParamName* em lower camel case). */
	static final class Form extends HashMap<String, String> {
		String g(String k) {
			String v = get(k.toLowerCase());
			return v == null ? "" : v;
		}

		int n(String k) {
			return g(k).isEmpty() ? 0 : Integer.parseInt(g(k).trim());
		}
	}

	/** O que cada serviço preenche: mensagem, campos da raiz e elementos filhos. */
	static final class Resp {
		String msg = "Operação realizada com sucesso";
		final List<Object> kv = new ArrayList<>();
		final StringBuilder filhos = new StringBuilder();

		Resp m(String m) {
			msg = m;
			return this;
		}

		Resp a(Object... campos) {
			kv.addAll(List.of(campos));
			return this;
		}

		Resp f(String xml) {
			filhos.append(xml);
			return this;
		}
	}

	private void rota(String nome, String raiz, boolean atributos, Servico s) {
		rotas.put(nome, new Rota(raiz, atributos, s));
	}

	private synchronized void atender(HttpExchange t) throws IOException {
		try {
			String nome = t.getRequestURI().getPath().substring("/mbl/".length());
			Form p = form(t.getRequestURI().getRawQuery());
			if ("GET".equals(t.getRequestMethod())) {
				String html = pagina(nome, p);
				enviar(t, html == null ? 404 : 200, "text/html", html == null ? "" : html);
				return;
			}
			String aut = t.getRequestHeaders().getFirst("Authorization");
			try {
				if (aut == null || !AUTORIZACAO.equals(new String(Base64.getUrlDecoder().decode(aut.replaceFirst("^Basic ", "")), StandardCharsets.ISO_8859_1)))
					throw new IllegalArgumentException();
			} catch (IllegalArgumentException e) {
				enviar(t, 401, "text/plain", "Autorizacao invalida");
				return;
			}
			p.putAll(form(new String(t.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1)));
			if ("SolicitaSegundaVia".equals(nome)) {
				segundaVia(t, p);
				return;
			}
			Rota rota = rotas.get(nome);
			if (rota == null) {
				enviar(t, 404, "text/plain", "Servico desconhecido: " + nome);
				return;
			}
			Resp r = new Resp();
			boolean ok = true;
			try {
				rota.servico().atender(p, r);
			} catch (Recusa e) {
				ok = false;
				r = new Resp().m(e.getMessage());
			}
			List<Object> campos = new ArrayList<>(List.of("isSucesso", ok, "mensagem", r.msg));
			campos.addAll(r.kv);
			Object[] c = campos.toArray();
			String corpo = rota.atributos() ? el(rota.raiz(), r.filhos.toString(), c) : el(rota.raiz(), filhos(c) + r.filhos, new Object[0]);
			enviar(t, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>" + corpo);
		} catch (Exception e) {
			e.printStackTrace();
			enviar(t, 500, "text/plain", String.valueOf(e));
		}
	}

	/** Envia o texto em ASCII: cada letra acentuada vira referência numérica (&#233;). */
	static void enviar(HttpExchange t, int status, String tipo, String texto) throws IOException {
		StringBuilder a = new StringBuilder();
		texto.chars().forEach(c -> a.append(c > 126 ? "&#" + c + ";" : String.valueOf((char) c)));
		byte[] b = a.toString().getBytes(StandardCharsets.US_ASCII);
		t.getResponseHeaders().set("Content-Type", tipo + "; charset=ISO-8859-1");
		t.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		t.getResponseBody().write(b);
		t.close();
	}

	static Form form(String texto) {
		Form f = new Form();
		if (texto != null)
			for (String par : texto.split("&"))
				if (!par.isEmpty()) {
					int i = par.indexOf('=');
					f.put(dec(i < 0 ? par : par.substring(0, i)).toLowerCase(), i < 0 ? "" : dec(par.substring(i + 1)));
				}
		return f;
	}

	static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.ISO_8859_1);
	}

	static String esc(Object o) {
		return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Elemento com atributos; corpo null fecha o elemento vazio. */
	static String el(String tag, String corpo, Object... atributos) {
		StringBuilder b = new StringBuilder("<").append(tag);
		for (int i = 0; i < atributos.length; i += 2)
			b.append(' ').append(atributos[i]).append("=\"").append(esc(atributos[i + 1])).append('"');
		return b.append(corpo == null ? "/>" : ">" + corpo + "</" + tag + ">").toString();
	}

	/** Elementos filhos com texto: <k>v</k>... */
	static String filhos(Object... kv) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			b.append(el(kv[i].toString(), esc(kv[i + 1])));
		return b.toString();
	}

	/**
	 * O HttpServer do JDK põe em maiúscula a primeira letra do nome de cada cabeçalho, e o HttpUtil compara
	 * "nomearquivogerado", "extensaoarquivogerado" e "mensagem" exatamente, em minúsculas: o nome vai
	 * direto para o mapa interno de Headers.
	 */
	@SuppressWarnings("unchecked")
	static void cabecalho(HttpExchange t, String nome, String valor) throws Exception {
		Field f = Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		Unsafe u = (Unsafe) f.get(null);
		Object mapa = u.getObject(t.getResponseHeaders(), u.objectFieldOffset(Headers.class.getDeclaredField("map")));
		((Map<String, List<String>>) mapa).put(nome, List.of(valor));
	}

	// ==============================================================
	// Dados
	// ==============================================================

	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static boolean b(JsonObject o, String k) {
		return "true".equals(s(o, k));
	}

	static JsonArray arr(JsonObject o, String k) {
		if (!o.has(k))
			o.add(k, new JsonArray());
		return o.getAsJsonArray(k);
	}

	static JsonObject obj(JsonObject o, String k) {
		if (!(o.get(k) instanceof JsonObject))
			o.add(k, new JsonObject());
		return o.getAsJsonObject(k);
	}

	static List<JsonObject> objs(JsonObject o, String k) {
		List<JsonObject> l = new ArrayList<>();
		arr(o, k).forEach(e -> l.add(e.getAsJsonObject()));
		return l;
	}

	static List<String> strs(JsonObject o, String k) {
		List<String> l = new ArrayList<>();
		arr(o, k).forEach(e -> l.add(e.getAsString()));
		return l;
	}

	static JsonObject novo(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2)
			o.addProperty(kv[i].toString(), String.valueOf(kv[i + 1]));
		return o;
	}

	/** Comparação de nomes de municípios sem acentos nem caixa. */
	static String norm(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").trim().toUpperCase(Locale.ROOT);
	}

	static String reais(double v) {
		return String.format(new Locale("pt", "BR"), "R$ %.2f", v);
	}

	int seq() {
		int n = dados.get("sequencia").getAsInt() + 1;
		dados.addProperty("sequencia", n);
		return n;
	}

	String protocolo() {
		return LocalDate.now().getYear() + String.format("%06d", seq());
	}

	static String agora() {
		return LocalDateTime.now().format(GERACAO);
	}

	JsonObject doc(Form p) {
		for (JsonObject d : objs(dados, "documentos"))
			if (s(d, "numero").equals(p.g("documento")) && s(d, "tipo").equals(p.g("tipoDocumento")))
				return d;
		throw nao("Documento não encontrado");
	}

	/** Documento ativo com a senha atual. */
	JsonObject docSenha(Form p) {
		JsonObject d = doc(p);
		switch (s(d, "situacao")) {
			case "A":
				break;
			case "N":
				throw nao("Primeiro acesso: cadastre a sua senha");
			case "P":
				throw nao("Senha provisória: cadastre uma nova senha");
			default:
				throw nao(s(d, "mensagem").isEmpty() ? "Cadastro indisponível" : s(d, "mensagem"));
		}
		if (!s(d, "senha").equals(p.g("senha")))
			throw nao("Senha inválida");
		return d;
	}

	static JsonObject ucDe(JsonObject d, String numero) {
		for (JsonObject u : objs(d, "ucs"))
			if (s(u, "numero").equals(numero))
				return u;
		throw nao("A UC " + numero + " não pertence ao documento informado");
	}

	/** UC do pedido, conferidos documento, senha e dono. */
	JsonObject uc(Form p) {
		return ucDe(docSenha(p), p.g("uc"));
	}

	JsonObject dono(JsonObject uc) {
		for (JsonObject d : objs(dados, "documentos"))
			if (objs(d, "ucs").contains(uc))
				return d;
		return null;
	}

	List<JsonObject> todasUcs() {
		List<JsonObject> l = new ArrayList<>();
		objs(dados, "documentos").forEach(d -> l.addAll(objs(d, "ucs")));
		return l;
	}

	static String mascara(String email) {
		return email.charAt(0) + "***" + email.substring(email.indexOf('@'));
	}

	static void novaSenha(JsonObject d, Form p) {
		String n = p.g("novaSenha");
		if (!n.equals(p.g("confirmacaoNovaSenha")))
			throw nao("A confirmação não confere com a nova senha");
		if (n.length() < 4 || n.length() > 20)
			throw nao("A senha deve ter de 4 a 20 caracteres");
		if (n.equals(s(d, "senha")))
			throw nao("A nova senha deve ser diferente da atual");
		d.addProperty("senha", n);
		d.addProperty("situacao", "A");
	}

	/** Primeiro acesso (acessoNovo e primeiroCadastro): documento em N, data de nascimento do CPF conferida. */
	static void primeiraSenha(JsonObject d, Form p, Resp r) {
		if (!"N".equals(s(d, "situacao")))
			throw nao("Este documento já possui senha cadastrada");
		if ("CPF".equals(s(d, "tipo")) && !p.g("dtNascimento").equals(s(d, "dtNascimento")))
			throw nao("A data de nascimento não confere com o cadastro");
		if (!p.g("email").isEmpty() && !p.g("email").contains("@"))
			throw nao("E-mail inválido");
		novaSenha(d, p);
		d.addProperty("lembrete", p.g("lembrete"));
		if (!p.g("email").isEmpty())
			d.addProperty("email", p.g("email"));
		r.m("Cadastro realizado com sucesso").a("nomeCliente", s(d, "nome"));
	}

	/** E-mail de recuperação de senha (mascarado). */
	String emailSenha(Form p) {
		JsonObject d = doc(p);
		if ("N".equals(s(d, "situacao")))
			throw nao("Documento sem senha cadastrada: faça o primeiro acesso");
		if (s(d, "email").isEmpty())
			throw nao("Não há e-mail cadastrado para este documento. Procure uma agência de atendimento.");
		return mascara(s(d, "email"));
	}

	// ==============================================================
	// Faturas: mês i do histórico = i+1 meses atrás; débitos são os meses em aberto
	// ==============================================================

	record Fatura(String mes, long kwh, double valor, String cpu, String seq, LocalDate vencimento, String situacao) {
		boolean paga() {
			return situacao.isEmpty();
		}
	}

	List<Fatura> faturas(JsonObject u) {
		List<Fatura> l = new ArrayList<>();
		List<JsonElement> kwh = arr(u, "consumosKwh").asList();
		for (int i = 0; i < kwh.size(); i++) {
			YearMonth ref = YearMonth.now().minusMonths(i + 1);
			String sit = "";
			for (JsonObject d : objs(u, "debitos"))
				if (d.get("mes").getAsInt() == i)
					sit = s(d, "situacao");
			long k = kwh.get(i).getAsLong();
			int dia = u.get("diaVencimento").getAsInt();
			l.add(new Fatura(ref.format(MES), k, Math.round(k * dados.get("tarifaKwh").getAsDouble() * 100) / 100.0, s(u, "codCPU"),
					ref.format(DateTimeFormatter.ofPattern("yyyyMM")), ref.plusMonths(1).atDay(Math.min(dia, 28)), sit));
		}
		return l;
	}

	Fatura fatura(JsonObject u, Form p) {
		for (Fatura f : faturas(u))
			if (f.cpu().equals(p.g("codCPU")) && f.seq().equals(p.g("numSeqOper")))
				return f;
		throw nao("Fatura não encontrada");
	}

	/** Linha digitável de arrecadação (48 dígitos, 4 blocos com dígito módulo 10). */
	static String linha(Fatura f) {
		String c = "836" + String.format("%011d", Math.round(f.valor() * 100)) + "0109"
				+ (f.cpu() + f.seq() + f.vencimento().format(DateTimeFormatter.BASIC_ISO_DATE) + "0000000").substring(0, 25);
		c = c.substring(0, 3) + mod10(c) + c.substring(3);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 44; i += 11)
			b.append(c, i, i + 11).append(' ').append(mod10(c.substring(i, i + 11))).append(' ');
		return b.toString().trim();
	}

	static int mod10(String n) {
		int s = 0;
		for (int i = n.length() - 1, p = 2; i >= 0; i--, p = 3 - p) {
			int x = (n.charAt(i) - '0') * p;
			s += x / 10 + x % 10;
		}
		return (10 - s % 10) % 10;
	}

	static Object[] debito(Fatura f, String linha) {
		return new Object[] { "dataVencimento", f.vencimento(), "valor", reais(f.valor()), "linhaDigitavel", linha, "codCPU", f.cpu(), "numSeqOper", f.seq() };
	}

	void segundaVia(HttpExchange t, Form p) throws Exception {
		byte[] pdf = new byte[0];
		try {
			JsonObject u = uc(p), d = dono(u);
			Fatura f = fatura(u, p);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Document doc = new Document(PageSize.A5);
			PdfWriter.getInstance(doc, out);
			doc.open();
			doc.add(new Paragraph("Segunda via da fatura de energia", FontFactory.getFont(FontFactory.HELVETICA_BOLD, 14)));
			Object[] linhas = { "Cliente", s(d, "nome"), s(d, "tipo"), s(d, "numero"), "UC", s(u, "numero"), "Endereço", s(u, "endereco"),
					"Município", s(u, "municipio"), "Referência", f.mes(), "Consumo", f.kwh() + " kWh", "Valor", reais(f.valor()),
					"Vencimento", f.vencimento().format(DIA), "Situação", f.paga() ? "PAGA" : f.situacao(), "Linha digitável", linha(f) };
			for (int i = 0; i < linhas.length; i += 2)
				doc.add(new Paragraph(linhas[i] + ": " + linhas[i + 1]));
			doc.close();
			pdf = out.toByteArray();
			cabecalho(t, "nomearquivogerado", "fatura_" + s(u, "numero") + "_" + f.seq());
			cabecalho(t, "extensaoarquivogerado", ".pdf");
			t.getResponseHeaders().set("Content-Type", "application/pdf");
		} catch (Recusa e) {
			cabecalho(t, "mensagem", Normalizer.normalize(e.getMessage(), Normalizer.Form.NFD).replaceAll("\\p{M}", ""));
		}
		t.sendResponseHeaders(200, pdf.length == 0 ? -1 : pdf.length);
		t.getResponseBody().write(pdf);
		t.close();
	}

	// ==============================================================
	// Desligamentos
	// ==============================================================

	/** Avisos programados dentro de qtdDiasFuturos (0 = todos) que passam no filtro. */
	List<JsonObject> avisos(Form p, Predicate<JsonObject> filtro) {
		int dias = p.n("qtdDiasFuturos");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject a : objs(dados, "avisos")) {
			int d = a.get("dias").getAsInt();
			if (d >= 0 && (dias == 0 || d < dias) && filtro.test(a))
				l.add(a);
		}
		return l;
	}

	Predicate<JsonObject> naCidade(Form p) {
		return a -> norm(s(a, "municipio")).equals(norm(p.g("nomeCidade")))
				&& (p.g("nomeBairro").isEmpty() || norm(s(a, "bairro")).equals(norm(p.g("nomeBairro"))));
	}

	/** Lista de nomes distintos (municípios, bairros, ruas) como elementos tag nome="...". */
	static void nomes(Resp r, String tag, List<String> nomes) {
		r.a("dataHoraGeracao", agora());
		new TreeSet<>(nomes).forEach(n -> r.f(el(tag, null, "nome", n)));
	}

	static void listaAvisos(Resp r, List<JsonObject> avisos) {
		r.a("dataHoraGeracao", agora());
		if (avisos.isEmpty())
			r.m("Nenhum desligamento programado no período");
		for (JsonObject a : avisos) {
			StringBuilder h = new StringBuilder("<listaHorarios>");
			arr(a, "horarios").forEach(x -> h.append(el("horario", filhos("inicio", x.getAsJsonArray().get(0).getAsString(), "termino", x.getAsJsonArray().get(1).getAsString()))));
			h.append("</listaHorarios><listaRuas>");
			strs(a, "ruas").forEach(x -> h.append(el("rua", null, "nome", x)));
			r.f(el("aviso", h + "</listaRuas>", "codigo", s(a, "codigo"), "data", LocalDate.now().plusDays(a.get("dias").getAsInt()).format(DIA),
					"estado", s(a, "estado"), "motivo", s(a, "motivo"), "regional", s(a, "regional"), "municipio", s(a, "municipio")));
		}
	}

	// ==============================================================
	// Religação, leitura, débito automático e locação
	// ==============================================================

	void religa(JsonObject u, Resp r, boolean possivel, String protocolo) {
		JsonObject t = obj(obj(dados, "religacao"), s(u, "tipoImovel"));
		r.a("possivelReliga", possivel, "protocolo", protocolo, "valorReliga", reais(t.get("valor").getAsDouble()),
				"prazoReliga", s(t, "prazo"), "tipoImovel", s(u, "tipoImovel"));
	}

	static void solicitacao(JsonObject u, String numero, String protocolo, String tipo) {
		arr(u, "solicitacoes").add(novo("numeroSS", numero, "protocolo", protocolo, "situacao", "ABERTA", "tipoEDescricao", tipo));
	}

	JsonObject banco(String numero) {
		for (JsonObject b : objs(dados, "bancos"))
			if (s(b, "numero").equals(numero))
				return b;
		throw nao("Banco " + numero + " não conveniado para débito automático");
	}

	static JsonObject reservaAtiva(JsonObject d) {
		JsonObject r = d.getAsJsonObject("reserva");
		return r != null && LocalDateTime.parse(s(r, "fim")).isAfter(LocalDateTime.now()) ? r : null;
	}

	JsonObject local(String id) {
		for (JsonObject l : objs(obj(dados, "locacao"), "locais"))
			if (s(l, "id").equals(id))
				return l;
		return null;
	}

	String reserva(String tag, JsonObject res) {
		JsonObject l = local(s(res, "local"));
		LocalDateTime fim = LocalDateTime.parse(s(res, "fim"));
		return el(tag, null, "reservaId", s(res, "id"), "tipoVeiculo", s(res, "veiculo"), "nomeLocal", s(l, "nome"), "enderecoLocal", s(l, "endereco"),
				"municipioLocal", s(l, "municipio"), "horarioFuncionamentoLocal", s(l, "horario"), "pontoReferenciaLocal", s(l, "referencia"),
				"dataCadastro", s(res, "dataCadastro"), "situacaoReserva", fim.isAfter(LocalDateTime.now()) ? "ATIVA" : "ENCERRADA",
				"horarioInicio", s(res, "inicio"), "horarioFinal", fim.format(HORA),
				"tempoRestante", Math.max(0, Duration.between(LocalDateTime.now(), fim).toMinutes()));
	}

	static boolean requisitosLocacao(JsonObject d, JsonObject u) {
		return arr(d, "aparelhos").size() > 0 && !s(u, "faturaDigital").isEmpty() && u.has("debitoAutomatico");
	}

	// ==============================================================
	// Serviços POST (raiz e estilo da resposta como o parser do app lê)
	// ==============================================================

	private void rotas() {
		// --- acesso e cadastro
		rota("IdentificaAcesso", "identificaSituacaoCadastro", true, (p, r) -> {
			JsonObject d = doc(p);
			r.a("situacao", s(d, "situacao"));
			if (!s(d, "mensagem").isEmpty())
				r.m(s(d, "mensagem"));
		});
		rota("Autenticacao", "autentica", true, (p, r) -> {
			JsonObject d = docSenha(p);
			if (!p.g("aparelhoId").isEmpty() && !strs(d, "aparelhos").contains(p.g("aparelhoId")))
				arr(d, "aparelhos").add(p.g("aparelhoId"));
			r.a("nomeCliente", "S".equals(p.g("buscaNome")) ? s(d, "nome") : "");
		});
		rota("ExibirLembrete", "exibirLembrete", true, (p, r) -> {
			JsonObject d = doc(p);
			if (s(d, "lembrete").isEmpty())
				throw nao("Nenhum lembrete de senha cadastrado");
			r.a("lembrete", s(d, "lembrete"));
		});
		rota("EsqueceuSenha", "esqueceuSenha", true, (p, r) -> r.m("Enviaremos a sua senha para o e-mail " + emailSenha(p) + ". Deseja continuar?"));
		rota("EsqueceuSenhaEnviar", "esqueceuSenha", true, (p, r) -> r.m("Senha enviada para o e-mail " + emailSenha(p)));
		rota("AlterarSenha", "alterarSenha", true, (p, r) -> {
			novaSenha(docSenha(p), p);
			r.m("Senha alterada com sucesso");
		});
		rota("AlterarLembrete", "alterarLembrete", true, (p, r) -> {
			JsonObject d = docSenha(p);
			if (p.g("novoLembrete").isBlank())
				throw nao("Informe o novo lembrete");
			d.addProperty("lembrete", p.g("novoLembrete"));
			r.m("Lembrete alterado com sucesso");
		});
		rota("AcessoNovo", "primeiroCadastro", true, (p, r) -> {
			JsonObject d = doc(p);
			if (p.containsKey("dtnascimento")) { // acessoNovo: primeiro acesso
				primeiraSenha(d, p, r);
				return;
			}
			if (!"P".equals(s(d, "situacao"))) // alterarSenhaPotencial: troca da senha provisória
				throw nao("Este documento não tem senha provisória");
			if (!s(d, "senha").equals(p.g("senha")))
				throw nao("Senha provisória inválida");
			novaSenha(d, p);
			r.m("Senha cadastrada com sucesso").a("nomeCliente", s(d, "nome"));
		});
		rota("PrimeiroCadastro", "primeiroCadastro", true, (p, r) -> {
			JsonObject d = doc(p);
			ucDe(d, p.g("uc"));
			primeiraSenha(d, p, r);
		});
		rota("ValidaUC", "validaUC", true, (p, r) -> r.m("UC " + s(uc(p), "numero") + " válida"));
		rota("ValidaUcEDoc", "validaUcEDoc", true, (p, r) -> {
			JsonObject d = doc(p);
			ucDe(d, p.g("uc"));
			r.a("primeiroAcesso", "N".equals(s(d, "situacao")) ? "S" : "N");
		});
		rota("CadastroPorDocumentoDisponivel", "cadastroPorDocumentoDisponivel", true, (p, r) -> r.a("disponivel", b(dados, "cadastroPorDocumentoDisponivel")));
		rota("RemoverDoc", "removeDocumento", true, (p, r) -> {
			JsonObject d = docSenha(p);
			arr(d, "aparelhos").remove(new JsonPrimitive(p.g("aparelhoId")));
			r.m("Documento removido deste aparelho");
		});
		rota("ListarUcsPorDocumentoNovo", "listaucspordoc", true, (p, r) -> {
			for (JsonObject u : objs(docSenha(p), "ucs"))
				r.f(el("dadosUC", null, "numUC", s(u, "numero"), "municipio", s(u, "municipio"), "endereco", s(u, "endereco"), "situacao", s(u, "situacao")));
		});

		// --- aparelho, push e configuração
		rota("RegistraToken", "registraToken", true, (p, r) -> {
			JsonObject ap = obj(dados, "aparelhos");
			String id = p.g("aparelhoId");
			if (id.isEmpty() || !ap.has(id))
				id = String.valueOf(seq());
			ap.addProperty(id, p.g("token"));
			r.m("Aparelho registrado").a("aparelhoId", id);
		});
		rota("RegistraPushUc", "registraPushUc", true, (p, r) -> {
			uc(p).add("push", novo("token", p.g("token"), "operacao", p.g("tokenOperacao"), "DEB", p.g("tokenPushDEB"), "DEM", p.g("tokenPushDEM"), "DES", p.g("tokenPushDES")));
			r.m("Notificações registradas");
		});
		rota("ConsultarPushUc", "consultarPushUc", true, (p, r) -> {
			// sem escolhas gravadas, a UC recebe todos os pushes quando o token é de um aparelho ligado ao documento dela
			JsonObject push = uc(p).getAsJsonObject("push");
			boolean cad = push != null ? s(push, "token").equals(p.g("token"))
					: strs(doc(p), "aparelhos").stream().anyMatch(id -> s(obj(dados, "aparelhos"), id).equals(p.g("token")));
			r.a("cadastrado", cad);
			for (String t : new String[] { "DEB", "DES", "DEM" })
				r.a("autorizado" + t, cad && (push == null || "S".equalsIgnoreCase(s(push, t)) || "true".equalsIgnoreCase(s(push, t))));
		});
		rota("InformaPushRecebido", "informaPushRecebido", true, (p, r) -> {
			arr(dados, "pushRecebidos").add(p.g("dados"));
			r.m("OK");
		});
		rota("MenuDisponivel", "menus", true, (p, r) -> strs(dados, "menus").forEach(m -> r.f(el("menu", null, "servico", m))));
		rota("TermoDeUso", "termoDeUso", false, (p, r) -> {
			JsonObject t = obj(dados, "termoDeUso");
			boolean atual = s(t, "versao").equals(p.g("versaoTermoDeUso"));
			r.a("versao", s(t, "versao"), "titulo", atual ? "" : s(t, "titulo"),
					"texto", atual ? "" : Base64.getEncoder().encodeToString(s(t, "texto").getBytes(StandardCharsets.ISO_8859_1)));
		});

		// --- faturas, consumo e vencimento
		rota("ListaDebitos", "listaDebitos", false, (p, r) -> {
			for (Fatura f : faturas(uc(p)))
				if (!f.paga()) // débito parcelado: a linha digitável vem só no detalhe
					r.f(el("debito", filhos(debito(f, "PARCELADO".equals(f.situacao()) ? "" : linha(f))), "situacaoDebito", f.situacao()));
		});
		rota("DebitoDetalhes", "retorno", false, (p, r) -> {
			Fatura f = fatura(uc(p), p);
			if (f.paga())
				throw nao("Esta fatura já está paga");
			List<Object> c = new ArrayList<>(List.of(debito(f, linha(f))));
			c.addAll(List.of("situacaoDebito", f.situacao()));
			r.f(el("debito", filhos(c.toArray())));
		});
		rota("HistoricoConsumo", "listaHistoricoConsumo", true, (p, r) -> {
			List<Fatura> fs = faturas(uc(p));
			long soma = 0;
			int n = Math.min(12, fs.size());
			for (int i = 0; i < n; i++)
				soma += fs.get(i).kwh();
			long media = n == 0 ? 0 : soma / n;
			r.a("consumoMedio", "Consumo médio: " + media + " kWh", "consumoMedioKWh", media, "graficoLiberado", fs.size() >= 2);
			for (Fatura f : fs)
				r.f(el("consumo", null, "mesReferencia", f.mes(), "valorConsumido", f.kwh(), "unidadeConsumo", "kWh",
						"valorPagamento", f.paga() ? reais(f.valor()) : "PENDENTE", "numSeqOper", f.seq(), "codCPU", f.cpu()));
		});
		rota("LoadDiasVencimento", "listaVencimentosPossiveis", true, (p, r) -> {
			JsonObject u = uc(p);
			if (b(u, "vencimentoAlterado"))
				r.m("O vencimento desta UC já foi alterado");
			else
				for (JsonElement d : arr(dados, "diasVencimento"))
					if (d.getAsInt() != u.get("diaVencimento").getAsInt())
						r.f(el("dia", null, "n", d.getAsInt()));
		});
		rota("AlteracaoDiaVencimento", "alteracaoDiaVencimento", true, (p, r) -> {
			JsonObject u = uc(p);
			if (b(u, "vencimentoAlterado"))
				throw nao("O vencimento desta UC já foi alterado");
			String dia = p.g("diaVencimento").trim();
			if (dia.equals(s(u, "diaVencimento")) || !strs(dados, "diasVencimento").contains(dia))
				throw nao("Dia de vencimento inválido: " + dia);
			u.addProperty("diaVencimento", Integer.parseInt(dia));
			u.addProperty("vencimentoAlterado", true);
			r.m("Vencimento alterado para o dia " + dia + ". A mudança vale a partir da próxima fatura.");
		});

		// --- dados de contato
		rota("LoadDadosCliente", "clienteUC", true, (p, r) -> {
			JsonObject c = obj(uc(p), "contato");
			for (String[] campo : CONTATO)
				r.a(campo[1], s(c, campo[1]));
		});
		rota("AlteracaoDadosCliente", "alteracaoCliente", true, (p, r) -> {
			JsonObject c = obj(uc(p), "contato");
			for (String e : p.g("email").split(";"))
				if (!e.isBlank() && !e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
					throw nao("E-mail inválido: " + e);
			for (String[] campo : CONTATO)
				c.addProperty(campo[1], p.g(campo[0]));
			r.m("Dados alterados com sucesso");
		});

		// --- solicitações de serviço
		rota("FaltaLuz", "faltaEnergia", true, (p, r) -> {
			JsonObject u = uc(p);
			if ("DESLIGADA".equals(s(u, "situacao")))
				throw nao("A UC está desligada. Para voltar a ter energia, solicite a religação.");
			if (u.has("faltaLuz")) {
				r.m("A falta de energia desta UC já está registrada. Protocolo " + s(u, "faltaLuz"));
			} else {
				u.addProperty("faltaLuz", protocolo());
				solicitacao(u, "5" + seq(), s(u, "faltaLuz"), "FALTA DE ENERGIA - Atendimento emergencial");
				r.m("Falta de energia registrada. Protocolo " + s(u, "faltaLuz"));
			}
			r.a("protocolo", s(u, "faltaLuz"), "permitirNovaTentativa", false);
		});
		rota("ValidaReliga", "validaReliga", false, (p, r) -> {
			JsonObject u = uc(p);
			if (!"DESLIGADA".equals(s(u, "situacao")))
				religa(u, r.m("A UC está ligada: não há religação a solicitar"), false, "");
			else if (u.has("religaPedido"))
				religa(u, r.m("Já existe pedido de religação para esta UC. Protocolo " + s(u, "religaPedido")), false, s(u, "religaPedido"));
			else {
				u.addProperty("religaProtocolo", protocolo());
				religa(u, r, true, s(u, "religaProtocolo"));
			}
		});
		rota("ExecutaReliga", "executaReliga", false, (p, r) -> {
			JsonObject u = uc(p);
			if (u.has("religaPedido") || !p.g("protocolo").equals(s(u, "religaProtocolo")))
				throw nao("Protocolo de religação inválido");
			u.addProperty("religaPedido", p.g("protocolo"));
			u.remove("religaProtocolo");
			solicitacao(u, "5" + seq(), p.g("protocolo"), "RELIGACAO - Religação normal");
			religa(u, r.m("Pedido de religação registrado"), true, p.g("protocolo"));
		});
		rota("ListaSolicitacaoServico", "listaSolicitacoesServico", false, (p, r) -> {
			String campo = p.g("campoPesquisa");
			List<JsonObject> achadas = new ArrayList<>();
			for (JsonObject u : todasUcs())
				for (JsonObject ss : objs(u, "solicitacoes"))
					if ("U".equals(p.g("tipoPesquisa")) ? s(u, "numero").equals(campo) : "P".equals(p.g("tipoPesquisa")) && s(ss, "protocolo").equals(campo))
						achadas.add(ss);
			if (achadas.isEmpty())
				throw nao("Nenhuma solicitação de serviço encontrada para " + campo);
			achadas.forEach(ss -> r.f(el("debito", filhos("numeroSS", s(ss, "numeroSS"), "situacao", s(ss, "situacao"), "tipoEDescricao", s(ss, "tipoEDescricao")))));
		});

		// --- autoleitura
		rota("ValidaLeitura", "validaAutoLeitura", true, (p, r) -> {
			JsonObject u = uc(p), al = u.getAsJsonObject("autoLeitura");
			String mes = YearMonth.now().toString(), prot = "", dia = "";
			if (al == null)
				r.m("Esta UC não participa da autoleitura");
			else if (mes.equals(s(al, "mesInformado")))
				r.m("A leitura deste mês já foi informada. Protocolo " + s(al, "protocoloInformado"));
			else {
				prot = protocolo();
				al.addProperty("protocolo", prot);
				dia = LocalDate.now().withDayOfMonth(al.get("diaLeitura").getAsInt()).format(DIA);
				r.m("Informe a leitura de cada medidor");
				for (JsonObject m : objs(al, "medidores"))
					r.f(el("medidores", null, "codigoEspecificacaoLeitura", s(m, "codigoEspecificacaoLeitura"), "descricaoEspecificacaoLeitura", s(m, "descricaoEspecificacaoLeitura"),
							"numeroEquipamento", s(m, "numeroEquipamento"), "quantidadeDigitos", s(m, "quantidadeDigitos"), "tipoMostrador", s(m, "tipoMostrador"),
							"valorConsumo", s(m, "valorConsumo"), "codigo", s(m, "codigo")));
			}
			r.a("protocolo", prot, "urlSaibaMais", BASE + "/paginas/autoleitura", "possivelLmr", !prot.isEmpty(), "diaLeitura", dia,
					"mensagemDiaLeitura", "Data ideal para a leitura:");
		});
		rota("ExecutaLeitura", "registraAutoLeitura", true, (p, r) -> {
			JsonObject al = uc(p).getAsJsonObject("autoLeitura");
			if (al == null || !al.has("protocolo") || !s(al, "protocolo").equals(p.g("protocolo")))
				throw nao("Protocolo de leitura inválido");
			List<Object[]> novas = new ArrayList<>();
			for (JsonElement e : JsonParser.parseString(p.g("leituras")).getAsJsonObject().getAsJsonArray("leituras")) {
				JsonObject l = e.getAsJsonObject();
				JsonObject m = null;
				for (JsonObject x : objs(al, "medidores"))
					if (s(x, "codigo").equals(s(l, "codigo")))
						m = x;
				if (m == null)
					throw nao("Medidor " + s(l, "codigo") + " não encontrado");
				String v = s(l, "leitura");
				if (!v.matches("\\d+") || v.length() > m.get("quantidadeDigitos").getAsInt())
					throw nao("Leitura inválida para o medidor " + s(m, "numeroEquipamento"));
				if (Long.parseLong(v) < Long.parseLong(s(m, "valorConsumo")))
					throw nao("A leitura do medidor " + s(m, "numeroEquipamento") + " é menor que a anterior (" + s(m, "valorConsumo") + ")");
				novas.add(new Object[] { m, v });
			}
			if (novas.isEmpty())
				throw nao("Nenhuma leitura informada");
			String prot = p.g("protocolo");
			for (Object[] n : novas) {
				JsonObject m = (JsonObject) n[0];
				m.addProperty("valorConsumo", (String) n[1]);
				r.f(el("medidores", null, "codigoEspecificacaoLeitura", s(m, "codigoEspecificacaoLeitura"), "valorConsumo", n[1], "codigo", s(m, "codigo")));
			}
			al.addProperty("mesInformado", YearMonth.now().toString());
			al.addProperty("protocoloInformado", prot);
			al.remove("protocolo");
			r.m("Leitura registrada").a("protocolo", prot, "mensagemResultado", "Leitura registrada com sucesso.<br>Protocolo: " + prot);
		});

		// --- desligamentos
		rota("ListarMunicipiosComDesligamentos", "listaMunicipiosDesligamentos", true,
				(p, r) -> nomes(r, "municipio", avisos(p, a -> true).stream().map(a -> s(a, "municipio")).toList()));
		rota("ListarBairrosComDesligamentos", "listaBairrosDesligamentos", true,
				(p, r) -> nomes(r, "bairro", avisos(p, naCidade(p)).stream().map(a -> s(a, "bairro")).toList()));
		rota("ListarLogradourosComDesligamentos", "listaLogradourosDesligamentos", true,
				(p, r) -> nomes(r, "logradouro", avisos(p, naCidade(p)).stream().flatMap(a -> strs(a, "ruas").stream()).toList()));
		rota("ListarAvisosComDesligamentos", "listaDesligamentos", true, (p, r) -> listaAvisos(r, avisos(p, naCidade(p))));
		rota("ListarAvisosComDesligamentosPorUc", "listaDesligamentos", true, (p, r) -> {
			String uc = s(uc(p), "numero");
			listaAvisos(r, avisos(p, a -> strs(a, "ucs").contains(uc)));
		});
		rota("ListarDesligamentosEmergenciaisPorUc", "listaDesligamentosEmergencial", true, (p, r) -> {
			JsonObject u = uc(p);
			r.a("dataHoraGeracao", agora());
			for (JsonObject e : objs(u, "emergenciais"))
				r.f(el("aviso", null, "endereco", s(e, "endereco"), "mensagemAviso", s(e, "mensagem")));
		});

		// --- agências e iluminação pública
		rota("ListaCidadesAgencias", "listaMunicipiosAgencias", true,
				(p, r) -> new TreeSet<>(objs(dados, "agencias").stream().map(a -> s(a, "municipio")).toList()).forEach(m -> r.f(el("municipio", null, "nome", m))));
		rota("listaAgenciasPorCidade", "listaAgencias", false, (p, r) -> {
			for (JsonObject a : objs(dados, "agencias"))
				if (norm(s(a, "municipio")).equals(norm(p.g("cidade"))))
					r.f(el("agencia", filhos("nome", s(a, "nome"), "municipio", s(a, "municipio"), "endereco", s(a, "endereco"), "horario", s(a, "horario"),
							"latitude", Math.round(a.get("latitude").getAsDouble() * 1e6), "longitude", Math.round(a.get("longitude").getAsDouble() * 1e6),
							"referencia", s(a, "referencia"))));
			if (r.filhos.length() == 0)
				r.m("Nenhuma agência em " + p.g("cidade"));
		});
		rota("ListaMunicipiosIluminacaoPublica", "listaMunicipiosIluminacaoPublica", true, (p, r) -> {
			for (JsonObject m : objs(obj(dados, "iluminacaoPublica"), "municipios"))
				r.f(el("municipio", null, "descricaopropriedadeip", s(m, "propriedade"), "telefoneresponsavelip", s(m, "telefone"), "nomemunicipio", s(m, "nome")));
		});
		rota("ExibirInformacaoIluminacaoPublica", "exibirInformacaoIluminacaoPublica", true, (p, r) -> {
			JsonObject ip = obj(dados, "iluminacaoPublica");
			r.a("informacao", s(ip, "informacao"), "custeio", s(ip, "custeio"));
		});

		// --- fatura digital
		rota("IdentificaFaturaDigital", "identificaFaturaDigital", true, (p, r) -> {
			String email = s(uc(p), "faturaDigital");
			r.a("possuiFaturaDigital", email.isEmpty() ? "N" : "S", "email", email);
		});
		rota("CadastraFaturaDigital", "cadastraFaturaDigital", true, (p, r) -> {
			JsonObject u = uc(p);
			String email = p.g("email");
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				throw nao("Informe um e-mail válido");
			u.addProperty("faturaDigital", email.trim());
			r.m("Fatura digital cadastrada. As próximas faturas serão enviadas para " + email.trim());
		});
		rota("DescadastraFaturaDigital", "descadastraFaturaDigital", true, (p, r) -> {
			JsonObject u = uc(p);
			if (s(u, "faturaDigital").isEmpty())
				throw nao("Esta UC não recebe a fatura digital");
			u.addProperty("faturaDigital", "");
			r.m("Fatura digital descadastrada. As próximas faturas serão impressas.");
		});

		// --- débito automático
		rota("TemDebitoAutomatico", "consultaDebitoAutomatico", true, (p, r) -> {
			JsonObject da = uc(p).getAsJsonObject("debitoAutomatico");
			if (da != null) {
				JsonObject b = banco(s(da, "banco"));
				r.a("isDebitoAutomatico", true, "bancoCadastro", s(da, "banco"), "nomeBanco", s(b, "nome"), "agenciaCadastro", s(da, "agencia"),
						"descricaoAgencia", s(obj(b, "agencias"), s(da, "agencia")), "contaCorrenteCadastro", s(da, "conta"),
						"dataInicioCadastro", s(da, "dataInicio"), "numConvenioCadastro", s(b, "convenio"));
				return;
			}
			r.a("isDebitoAutomatico", false);
			for (JsonObject b : objs(dados, "bancos"))
				r.f(el("bancos", null, "numeroBanco", s(b, "numero"), "nomeAbreviadoBanco", s(b, "abreviado"), "nomeCompletoBanco", s(b, "nome"),
						"numeroCaracteresContaBancaria", s(b, "digitosConta"), "numeroCaracteresDigitoContaBancaria", s(b, "digitosDV"), "dicaContaBancaria", s(b, "dica")));
		});
		rota("DebitoAutomaticoValidar", "validaDebitoAutomatico", true, (p, r) -> {
			JsonObject u = uc(p), b = banco(p.g("bancoDA"));
			if (u.has("debitoAutomatico"))
				throw nao("Esta UC já está cadastrada no débito automático");
			String agencia = s(obj(b, "agencias"), p.g("agenciaDA").trim());
			if (agencia.isEmpty())
				throw nao("Agência " + p.g("agenciaDA") + " não encontrada no " + s(b, "nome"));
			String conta = p.g("contaDA").replaceAll("\\D", "");
			if (conta.length() < 2 || conta.length() > b.get("digitosConta").getAsInt() + b.get("digitosDV").getAsInt())
				throw nao("Conta inválida. " + s(b, "dica"));
			String token = UUID.randomUUID().toString().substring(0, 8);
			u.add("debitoAutomaticoPendente", novo("token", token, "banco", s(b, "numero"), "agencia", p.g("agenciaDA").trim(), "conta", conta));
			r.a("nomeAgencia", agencia, "token", token);
		});
		rota("DebitoAutomaticoCadastrar", "cadastraDebitoAutomatico", true, (p, r) -> {
			JsonObject u = uc(p), pend = u.getAsJsonObject("debitoAutomaticoPendente");
			if (pend == null || !s(pend, "token").equals(p.g("tokenDA")) || !s(pend, "banco").equals(p.g("bancoDA"))
					|| !s(pend, "agencia").equals(p.g("agenciaDA").trim()) || !s(pend, "conta").equals(p.g("contaDA").replaceAll("\\D", "")))
				throw nao("Os dados não conferem com a validação. Valide a conta novamente.");
			String prot = protocolo();
			pend.remove("token");
			pend.addProperty("dataInicio", LocalDate.now().format(DIA));
			pend.addProperty("protocolo", prot);
			u.add("debitoAutomatico", pend);
			u.remove("debitoAutomaticoPendente");
			r.m("Débito automático cadastrado").a("protocolo", prot, "mensagemInfoHtml", "<p>Débito automático cadastrado no <b>"
					+ s(banco(s(pend, "banco")), "nome") + "</b>.</p><p>Ele vale a partir da próxima fatura. Protocolo: " + prot + "</p>");
		});

		// --- locação
		rota("LocacaoValida", "validaLocacao", true, (p, r) -> {
			JsonObject u = uc(p), d = dono(u), loc = obj(dados, "locacao");
			boolean app = arr(d, "aparelhos").size() > 0, fd = !s(u, "faturaDigital").isEmpty(), da = u.has("debitoAutomatico"), adesao = b(u, "adesaoLocacao");
			r.a("possuiAdesao", adesao, "habilitarAceiteTermo", requisitosLocacao(d, u), "usarWebView", true,
					"possuiAppMirinix", app, "possuiFaturaDigital", fd, "possuiDebitoAutomatico", da,
					"mensagemAppMirinix", app ? "Aplicativo em uso com este documento" : "Entre no aplicativo com este documento",
					"mensagemFaturaDigital", fd ? "Fatura digital cadastrada" : "Cadastre a fatura digital",
					"mensagemDebitoAutomatico", da ? "Débito automático cadastrado" : "Cadastre o débito automático",
					"mensagemRequisitos", s(loc, "mensagemRequisitos"), "mensagemRequisitosNaoCumpridos", s(loc, "mensagemRequisitosNaoCumpridos"),
					"mensagemRequisitosTitulo", "Requisitos para a locação", "saibaMaisExibir", true, "saibaMaisLink", BASE + "/paginas/saibaMaisLocacao",
					"saibaMaisMensagem", "Saiba mais sobre a locação", "termoUsoLink", BASE + "/paginas/termoLocacao");
			if (adesao && reservaAtiva(d) != null)
				r.f(reserva("reservaAtiva", reservaAtiva(d)));
		});
		rota("LocacaoAceitar", "aceite", true, (p, r) -> {
			JsonObject u = uc(p);
			if (!requisitosLocacao(dono(u), u))
				throw nao(s(obj(dados, "locacao"), "mensagemRequisitosNaoCumpridos"));
			r.m(b(u, "adesaoLocacao") ? "O termo de locação já estava aceito" : "Termo de locação aceito");
			u.addProperty("adesaoLocacao", true);
		});
		rota("LocacaoInfoReserva", "info", true, (p, r) -> {
			JsonObject res = dono(uc(p)).getAsJsonObject("reserva");
			if (res == null || !s(res, "id").equals(p.g("reservaId")))
				throw nao("Reserva " + p.g("reservaId") + " não encontrada");
			r.f(reserva("reserva", res));
		});
	}

	// ==============================================================
	// Páginas GET (WebView)
	// ==============================================================

	private String pagina(String nome, Form q) {
		if (nome.startsWith("paginas/"))
			return obj(dados, "paginas").has(nome.substring(8)) ? s(obj(dados, "paginas"), nome.substring(8)) : null;
		if ("GraficoHistoricoConsumo".equals(nome))
			return grafico(q);
		if ("LocacaoReservaWebNova".equals(nome))
			return reservas(q);
		return null;
	}

	static String html(String titulo, String corpo) {
		return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(titulo)
				+ "</title></head><body style=\"font-family:sans-serif\"><h3>" + esc(titulo) + "</h3>" + corpo + "</body></html>";
	}

	/** Barras do consumo dos meses (con{i}), em vermelho os meses pendentes (pag{i} = -1), e a média. */
	static String grafico(Form q) {
		int n = q.n("qteMeses");
		long max = 1;
		for (int i = 0; i < n; i++)
			max = Math.max(max, Long.parseLong(q.g("con" + i)));
		StringBuilder b = new StringBuilder("<div style=\"display:flex;align-items:flex-end;height:240px;border-bottom:1px solid #333\">");
		for (int i = 0; i < n; i++) {
			long c = Long.parseLong(q.g("con" + i));
			boolean pendente = "-1".equals(q.g("pag" + i));
			b.append("<div style=\"flex:1;margin:0 2px;text-align:center;font-size:10px\" title=\"" + (pendente ? "pendente" : "R$ " + esc(q.g("pag" + i))) + "\">" + c
					+ "<div style=\"height:" + c * 200 / max + "px;background:" + (pendente ? "#c62828" : "#1565c0") + "\"></div>" + esc(q.g("mes" + i)) + "</div>");
		}
		return html("Histórico de consumo (kWh)", b + "</div><p>Média: " + esc(q.g("mediaCon")) + " kWh</p>"
				+ "<p><span style=\"color:#1565c0\">&#9632;</span> paga &nbsp; <span style=\"color:#c62828\">&#9632;</span> pendente</p>");
	}

	/** Reservas do documento: reserva ativa (encerrar) ou estações com os veículos para reservar. */
	private String reservas(Form q) {
		String titulo = "Reservas de bicicletas e patinetes", link = "?documento=" + q.g("documento");
		JsonObject d = null;
		for (JsonObject x : objs(dados, "documentos"))
			if (s(x, "numero").equals(q.g("documento")))
				d = x;
		if (d == null)
			return html(titulo, "<p>" + esc("Documento não encontrado") + "</p>");
		if (objs(d, "ucs").stream().noneMatch(u -> b(u, "adesaoLocacao")))
			return html(titulo, "<p>" + esc("Aceite o termo de locação no aplicativo para fazer reservas.") + "</p>");
		String aviso = "";
		if (!q.g("encerrar").isEmpty() && reservaAtiva(d) != null)
			d.remove("reserva");
		JsonObject l = local(q.g("local"));
		if (l != null && reservaAtiva(d) == null) {
			if (strs(l, "veiculos").contains(q.g("veiculo"))) {
				LocalDateTime agora = LocalDateTime.now();
				d.add("reserva", novo("id", seq(), "local", s(l, "id"), "veiculo", q.g("veiculo"), "dataCadastro", agora.format(DIA),
						"inicio", agora.format(HORA), "fim", agora.plusMinutes(obj(dados, "locacao").get("duracaoMinutos").getAsInt()).withNano(0)));
			} else
				aviso = "<p>" + esc("Veículo indisponível nesta estação") + "</p>";
		}
		JsonObject res = reservaAtiva(d);
		StringBuilder b = new StringBuilder(aviso);
		if (res != null) {
			JsonObject rl = local(s(res, "local"));
			long min = Duration.between(LocalDateTime.now(), LocalDateTime.parse(s(res, "fim"))).toMinutes();
			b.append("<p>" + esc("Reserva " + s(res, "id") + ": " + s(res, "veiculo") + " na " + s(rl, "nome") + " (" + s(rl, "endereco") + "), de "
					+ s(res, "inicio") + " até " + LocalDateTime.parse(s(res, "fim")).format(HORA) + " - " + min + " minutos restantes.")
					+ "</p><p><a href=\"" + link + "&encerrar=1\">Encerrar reserva</a></p>");
		} else
			for (JsonObject x : objs(obj(dados, "locacao"), "locais")) {
				b.append("<h4>" + esc(s(x, "nome")) + "</h4><p>" + esc(s(x, "endereco") + " - " + s(x, "municipio")) + "<br>" + esc(s(x, "horario")) + "</p><p>");
				for (String v : strs(x, "veiculos"))
					b.append("<a href=\"" + link + "&local=" + s(x, "id") + "&veiculo=" + v + "\">Reservar " + v + "</a> ");
				b.append("</p>");
			}
		return html(titulo, b.toString());
	}
}
