package com.mirinix.mbl.util;

/**
 * Ambientes do servidor, escolhidos pela string app_env
 */
public enum AmbienteEnum {

    PRD("PRD", "Produção"),
    HML("HML", "Homologação"),
    DSV("DSV", "Desenvolvimento"),
    LOCAL("LOCAL", "Local");

    private final String sigla;
    private final String descricao;

    AmbienteEnum(String sigla, String descricao) {
        this.sigla = sigla;
        this.descricao = descricao;
    }

    public String getSigla() {
        return sigla;
    }

    public String getDescricao() {
        return descricao;
    }

    /**
     * Converte a sigla no ambiente
     *
     * @param sigla Sigla, por exemplo "LOCAL"
     * @return Ambiente da sigla; PRD para uma sigla desconhecida ou nula
     */
    public static AmbienteEnum toEnum(String sigla) {

        for (AmbienteEnum ambiente : values()) {
            // The comparison is case-sensitive and accepts null: "hml" or null match nothing and
            // fall through to PRD.
            if (ambiente.sigla.equals(sigla)) {
                return ambiente;
            }
        }

        // An unknown or missing app_env therefore points at production instead of failing.
        return PRD;
    }
}
