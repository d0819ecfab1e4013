package com.mirinix.mbl;

/*
 *   AVISO: Esse arquivo é gerado durante a compilação do Android, quando
 *   os recursos no diretório res/ são analisados.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name built from the package name, so it matches only this application's
         * package.
         */
        public static final String C2D_MESSAGE="com.mirinix.mbl.permission.C2D_MESSAGE";
    }
}
