// Substituto de android.support.v4.content.FileProvider (Android Support Library): dá URIs content:// a arquivos sob as pastas do xml "android.support.FILE_PROVIDER_PATHS" e os abre de novo.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileProvider extends ContentProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        String caminho = canonico(file).getPath();
        // When roots overlap, the first match in HashMap order wins, whereas the library picks the
        // most specific root.
        for (Map.Entry<String, File> p : pastas(context, authority).entrySet()) {
            String raiz = p.getValue().getPath();
            if (caminho.startsWith(raiz + "/")) {
                return new Uri.Builder().scheme("content").authority(authority)
                        .encodedPath(Uri.encode(p.getKey()) + "/" + Uri.encode(caminho.substring(raiz.length() + 1), "/"))
                        .build();
            }
        }
        throw new IllegalArgumentException("Arquivo fora das pastas do FileProvider: " + caminho);
    }

    /** Pastas (nome -> pasta canônica) que o xml do provider declara; relidas a cada vez, pois as pastas do app podem mudar. */
    private static Map<String, File> pastas(Context context, String authority) {
        Map<String, File> mapa = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        XmlResourceParser xml = info == null ? null : info.loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS");
        if (xml == null) {
            throw new IllegalArgumentException("Sem meta-data android.support.FILE_PROVIDER_PATHS para " + authority);
        }
        try {
            for (int t = xml.next(); t != XmlResourceParser.END_DOCUMENT; t = xml.next()) {
                if (t != XmlResourceParser.START_TAG) {
                    continue;
                }
                File base = "cache-path".equals(xml.getName()) ? context.getCacheDir()
                        : "files-path".equals(xml.getName()) ? context.getFilesDir() : null;
                if (base != null) {
                    String path = xml.getAttributeValue(null, "path");
                    mapa.put(xml.getAttributeValue(null, "name"), canonico(path == null ? base : new File(base, path)));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Falha ao ler FILE_PROVIDER_PATHS", e);
        } finally {
            xml.close();
        }
        return mapa;
    }

    private static File canonico(File f) {
        try {
            return f.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Caminho inválido: " + f, e);
        }
    }

    private File arquivo(Uri uri) {
        String caminho = uri.getEncodedPath();
        int barra = caminho.indexOf('/', 1);
        File raiz = pastas(getContext(), uri.getAuthority()).get(Uri.decode(caminho.substring(1, barra)));
        if (raiz == null) {
            throw new IllegalArgumentException("Pasta desconhecida em " + uri);
        }
        File f = canonico(new File(raiz, Uri.decode(caminho.substring(barra + 1))));
        if (!f.getPath().startsWith(raiz.getPath() + "/")) {
            throw new SecurityException("Arquivo fora da pasta: " + uri);
        }
        return f;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File f = arquivo(uri);
        // The library leaves out projection columns it does not know, but here each one is kept
        // with a null value.
        String[] colunas = projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        Object[] valores = new Object[colunas.length];
        for (int i = 0; i < colunas.length; i++) {
            valores[i] = OpenableColumns.DISPLAY_NAME.equals(colunas[i]) ? f.getName()
                    : OpenableColumns.SIZE.equals(colunas[i]) ? (Object) f.length() : null;
        }
        MatrixCursor c = new MatrixCursor(colunas, 1);
        c.addRow(valores);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        String nome = arquivo(uri).getName();
        String tipo = MimeTypeMap.getSingleton().getMimeTypeFromExtension(nome.substring(nome.lastIndexOf('.') + 1).toLowerCase());
        return tipo != null ? tipo : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(arquivo(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Sem inserção");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Sem alteração");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Throws, whereas the library deletes the file and returns 1 or 0.
        throw new UnsupportedOperationException("Sem exclusão");
    }
}
