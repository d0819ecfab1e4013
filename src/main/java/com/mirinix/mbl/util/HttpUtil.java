/*
 * Sends form-encoded HTTP POST requests with a Basic Authorization header, using timeouts read
 * from resources. doPost returns the response body as one string. downloadFile writes the body to
 * a temp file in the cache directory and returns that file's name. Connection failures and non-200
 * statuses become MblException, with a message formatted from the mensagemFalhaHttpComParm
 * resource. getAutorizacaoHeader builds the credentials from ServicosMirinixFacade, and
 * getTempFile supplies the target file for downloads.
 */
package com.mirinix.mbl.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import com.mirinix.mbl.R;
import com.mirinix.mbl.facade.ServicosMirinixFacade;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class HttpUtil {
	
	/**
	 * Only this exact status counts as success, so any other 2xx code is still thrown as a
	 * failure.
	 */
	private static final int HTTP_STATUS_OK = 200;
	
	/**
	 * Decodes response text and the Base64 header bytes.
	 */
	private static final String ISO_8859_1 = "ISO-8859-1"; 

	// Realiza a chamada http pelo método post e retorna o conteúdo como String
	public String doPost(String url, Map<String, String> parameters) throws Exception {
		StringBuilder result = new StringBuilder();
		
		HttpPost request = new HttpPost(url);

		// Converte parametros para métodos NameValuePair 
		List<NameValuePair> nameValuePairParams = new ArrayList<NameValuePair>();

		// Each map entry becomes one form field, sent in the map's iteration order.
		Iterator<String> it = parameters.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = parameters.get(key);
			
			NameValuePair nvp = new BasicNameValuePair(key, value);
			nameValuePairParams.add(nvp);
		}
		
		request.addHeader("key", "YOUR_API_KEY");
		
		request.addHeader("plataforma", "android");
		
		// The credentials are read from ServicosMirinixFacade on every request.
		request.addHeader("Authorization", getAutorizacaoHeader());
		
		request.setEntity(new UrlEncodedFormEntity(nameValuePairParams));

		HttpClient httpClient = new DefaultHttpClient();
		
		// Paramentros de conexão - segundo e milisegundos. Colocados no arquivo de recursos
		HttpParams params = httpClient.getParams();
		// Both timeouts are in milliseconds, read from integer resources; SO_TIMEOUT limits
		// waiting for data, and CONNECTION_TIMEOUT limits opening the socket.
		params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, Res.getInteger(R.integer.httpParamSoTimeOutMillis));
		params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, Res.getInteger(R.integer.httpParamConnectionTimeOutMillis));

		// Realiza a chamada
		HttpResponse response = null;
		// Failures are turned into MblException with a short label ("timeout", "UnknownHost" or
		// "-1") placed into the resource message; the original exception is not attached as the
		// cause.
		try {
			response = httpClient.execute(request);
		} catch (Exception e) {
			if (e instanceof SocketTimeoutException)
				throw new MblException(MessageFormat.format(Res.getString(R.string.mensagemFalhaHttpComParm), "timeout"));
			else if (e instanceof UnknownHostException)
				throw new MblException(MessageFormat.format(Res.getString(R.string.mensagemFalhaHttpComParm), "UnknownHost"));
			else
				throw new MblException(MessageFormat.format(Res.getString(R.string.mensagemFalhaHttpComParm), "-1"));
		}

		// Processa o retorno da chamada
		StatusLine statusLine = response.getStatusLine();
		int statusCode = statusLine.getStatusCode();

		if (statusCode != HTTP_STATUS_OK) {
			throw new MblException(MessageFormat.format(Res.getString(R.string.mensagemFalhaHttpComParm), statusLine.getStatusCode()));
		}

		HttpEntity entity = response.getEntity();

		BufferedReader reader = null;
		try {
			// The body is decoded as ISO-8859-1. readLine drops line terminators, so a body of
			// "a\nb" comes back as "ab".
			reader = new BufferedReader(new InputStreamReader(entity.getContent(), ISO_8859_1));
			String line = reader.readLine();
			while( line != null ){
			    result.append(line);
			    line = reader.readLine();
			}
		} finally {
			if ( reader != null ) reader.close();
		}

		// An empty body returns "", never null.
		if (result.length() > 0) {
			return result.toString();
		}
		
		return "";
	}

	@NonNull
	private String getAutorizacaoHeader() throws UnsupportedEncodingException {
		// Builds the Basic credentials as user:pass before encoding.
		String appUserPass = ServicosMirinixFacade.getInstance().getAPP_USER() + ":"+ ServicosMirinixFacade.getInstance().getAPP_PASS();

		// URL_SAFE encodes with '-' and '_' in place of '+' and '/', and NO_WRAP keeps the result
		// on one line.
		byte[] byteText = Base64.encode(appUserPass.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);

		return "Basic "+ new String(byteText, ISO_8859_1);
	}
	
	// Realiza a chamada http pelo método post e retorna o nome do arquivo baixado
	public String downloadFile(String url, Map<String, String> parameters) throws Exception {
		// Stays "" if the response has no entity, the temp file cannot be created, or copying
		// fails.
		String fileName = "";

		HttpPost request = new HttpPost(url);

		// Converte parametros para métodos NameValuePair 
		List<NameValuePair> nameValuePairParams = new ArrayList<NameValuePair>();

		Iterator<String> it = parameters.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			String value = parameters.get(key);
			
			NameValuePair nvp = new BasicNameValuePair(key, value);
			nameValuePairParams.add(nvp);
		}
		
		request.setEntity(new UrlEncodedFormEntity(nameValuePairParams));

		HttpClient httpClient = new DefaultHttpClient();
		
		// Paramentros de conexão - segundo e milisegundos. Colocados no arquivo de recursos
		HttpParams params = httpClient.getParams();
		params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, Res.getInteger(R.integer.httpParamSoTimeOutMillis));
		params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, Res.getInteger(R.integer.httpParamConnectionTimeOutMillis));

		// Unlike doPost, this request carries only the Authorization header, without the key or
		// plataforma headers.
		request.addHeader("Authorization", getAutorizacaoHeader());
		// Realiza a chamada
		HttpResponse response = null;
		try {
			response = httpClient.execute(request);
		} catch (Exception e) {
			if (e instanceof SocketTimeoutException)
				throw new MblException(MessageFormat.format(Res.getString(R.string.mensagemFalhaHttpComParm), "timeout"));
			else if (e instanceof UnknownHostException)
				throw new MblException(MessageFormat.format(Res.getString(R.string.mensagemFalhaHttpComParm), "UnknownHost"));
			else
				throw new MblException(MessageFormat.format(Res.getString(R.string.mensagemFalhaHttpComParm), "Verifique a internet!"));
		}

		// Processa o retorno da chamada
		
		String nomeArquivoGerado = "arq_gerado_default";
		String extensaoArquivoGerado = null;
		String mensagem = "";
		
		// Header names are compared exactly and case-sensitively, and a repeated header overwrites
		// the earlier value.
		Header[] headers = response.getAllHeaders();
		for (Header header : headers) {
			if (header.getName() != null && !"".equals(header.getName())){
				if (header.getName().equals("nomearquivogerado")) {
					nomeArquivoGerado = MblUtil.ifNull(header.getValue(), "arqgerado");
				}
				if (header.getName().equals("extensaoarquivogerado")) {
					extensaoArquivoGerado = header.getValue();
				}
				if (header.getName().equals("mensagem")) {
					mensagem = header.getValue();
				}
			}
		}

		StatusLine statusLine = response.getStatusLine();
		int statusCode = statusLine.getStatusCode();

		// The headers are read first, but the status is still checked before any header is used.
		if (statusCode != HTTP_STATUS_OK) {
			throw new MblException(MessageFormat.format(Res.getString(R.string.mensagemFalhaHttpComParm), statusLine.getStatusCode()));
		}

		// A download needs both a name and an extension from the headers. Otherwise the server's
		// mensagem header, or the msgErroSegundaViaGenerica resource when that is empty, becomes
		// the exception message.
		if (nomeArquivoGerado == null || "".equals(nomeArquivoGerado) || extensaoArquivoGerado == null || "".equals(extensaoArquivoGerado)) {
			if (mensagem == null || "".equals(mensagem)) {
				mensagem = Ctx.getInstance().getContext().getString(R.string.msgErroSegundaViaGenerica);
			}
			throw new MblException(mensagem);
		}

		HttpEntity entity = response.getEntity();
		if (entity != null) {
			InputStream content;
			try {
				content = entity.getContent();
				
				// createTempFile inserts random digits between name and extension, so "fatura"
				// with ".pdf" gives something like "fatura123.pdf". The name must have at least
				// three characters, or createTempFile throws IllegalArgumentException.
				File arquivo = getTempFile(nomeArquivoGerado, extensaoArquivoGerado);
				if (arquivo == null) {
					return fileName;
				}
				
				FileOutputStream out = new FileOutputStream(arquivo);

				byte[] buffer = new byte[1024];
				int len;
				// read returns -1 at end of stream; the loop also stops on a zero-length read.
				while ((len = content.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
				out.close();

				if (arquivo != null) {
					// Only the bare name is returned, so callers must look for the file in the
					// context's cache directory.
					fileName = arquivo.getName();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return fileName;
	}
	
	/**
	 * Returns null when the file cannot be created, and downloadFile then returns "".
	 */
	public File getTempFile(String nomeArquivo, String sufixoArquivo) {
		Context context = Ctx.getInstance().getContext();

		File f = null;
		try {
			f = File.createTempFile(nomeArquivo , sufixoArquivo, context.getCacheDir());	        
		} catch (IOException e) {
			Log.e("HttpUtil.getTempFile", "Erro ao salvar arquivo response");
		} 
		return f;
	}
}
