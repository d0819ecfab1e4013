/*
 * Static input checks. Text and digit-string checks enforce length bounds; CPF and CNPJ checks use
 * brazilutils, and any ValidationException it throws becomes false.
 */
package com.mirinix.mbl.util;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.brazilutils.br.cpfcnpj.Cnpj;
import org.brazilutils.br.cpfcnpj.Cpf;
import org.brazilutils.validation.ValidationException;

public class ValidadorUtil {

	public static boolean isTexto(int min, int max, String string) {
	
		// An empty string passes only when min is 0. Otherwise it must start with a non-whitespace
		// character, so " ab" fails, and its length must lie within min..max.
		if (min==0 && string.length()  == 0){
			return true; 
		}
		Pattern pattern = Pattern.compile("^\\S");
		Matcher matcher = pattern.matcher(string);
		if (matcher.find()) {
			if(string.length() < min || string.length() > max){
				return false;
			}
			return true;
		}

		return false;
	}
	
	public static boolean validaCPF(String cpf) {
		try {
			Cpf valor = new Cpf(cpf);
			return valor.isFormatValid() && valor.isValid();
		} catch (ValidationException e) {
			return false;
		}
	}
	
	public static boolean validaCNPJ(String cnpj) {
		try {
			Cnpj valor = new Cnpj(cnpj);
			return valor.isFormatValid() && valor.isValid();
		} catch (ValidationException e) {
			return false;
		}
	}
	
	public static boolean isDigitos(int min, int max, String string) {
		// MessageFormat inserts the strings "{"+min and max+"}", so min 2 and max 5 give the regex
		// [0-9]{2,5}. find returns the first run of digits, which must span the whole input.
		// "12a34" matches "12" (length 2, not 5), and "1234567" matches "12345" (length 5, not 7);
		// both fail.
		Pattern pattern = Pattern.compile(MessageFormat.format("[0-9]{0},{1}", "{"+min, max+"}"));
		Matcher matcher = pattern.matcher(string);

		if (matcher.find()) {
			String number = matcher.group();
			if (number.length() != string.length()) {
				return false;
			}
			return true;
		}
		return false;
	}
}
