/*
 * Parcelable snapshot of one entry in a file listing. It stores a name, path strings, a
 * modification date as text, permission and directory flags, and list-display state (an index, a
 * selection flag and a background colour). It only holds the values it is given; nothing here
 * reads the file system, so a snapshot can go stale. An instance is filled either by the full
 * constructor or by setters, and it is sent between components through writeToParcel and CREATOR.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

public class ObjetosFile implements Parcelable {

    /**
     * Position of the entry in its list. Nothing here keeps it consistent when the list changes.
     */
    private int indice;
    private String name;
    private String path;
    private String absolutePath;
    private String parent;
    private String dataModificacao;
    private boolean canRead;
    private boolean canExecute;
    private boolean directory;
    /**
     * UI selection state carried with the file data. It is parcelled, so a selection survives
     * being passed along.
     */
    private boolean itemSelecionado;
    /**
     * Colour value stored as a raw int. This class does not check it.
     */
    private int corFundo;

    public ObjetosFile() {
    }

    /**
     * Takes every field in declaration order, which is also the parcel order. Several adjacent
     * parameters share a type, so swapping two arguments, such as path and absolutePath or two of
     * the boolean flags, compiles silently and produces a wrong snapshot.
     */
    public ObjetosFile(int indice, String name, String path, String absolutePath, String parent, String dataModificacao, boolean canRead, boolean canExecute, boolean directory, boolean itemSelecionado, int corFundo) {
        this.indice = indice;
        this.name = name;
        this.path = path;
        this.absolutePath = absolutePath;
        this.parent = parent;
        this.dataModificacao = dataModificacao;
        this.canRead = canRead;
        this.canExecute = canExecute;
        this.directory = directory;
        this.itemSelecionado = itemSelecionado;
        this.corFundo = corFundo;
    }

    /**
     * Rebuilds an instance by reading values in exactly the sequence writeToParcel emits them. The
     * four flags sit between dataModificacao and corFundo, so a misplaced read would turn one flag
     * into another or turn colour bytes into flags.
     */
    protected ObjetosFile(Parcel in) {
        indice = in.readInt();
        name = in.readString();
        path = in.readString();
        absolutePath = in.readString();
        parent = in.readString();
        dataModificacao = in.readString();
        // Each boolean comes back from a single byte, and anything other than 0 counts as true.
        canRead = in.readByte() != 0;
        canExecute = in.readByte() != 0;
        directory = in.readByte() != 0;
        itemSelecionado = in.readByte() != 0;
        corFundo = in.readInt();
    }

    /**
     * The factory the Parcelable framework looks up by this exact name; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<ObjetosFile> CREATOR = new Creator<ObjetosFile>() {
        @Override
        public ObjetosFile createFromParcel(Parcel in) {
            return new ObjetosFile(in);
        }

        @Override
        public ObjetosFile[] newArray(int size) {
            return new ObjetosFile[size];
        }
    };

    public int getIndice() {
        return indice;
    }

    public void setIndice(int indice) {
        this.indice = indice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getDataModificacao() {
        return dataModificacao;
    }

    public void setDataModificacao(String dataModificacao) {
        this.dataModificacao = dataModificacao;
    }

    public boolean isCanRead() {
        return canRead;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public boolean isCanExecute() {
        return canExecute;
    }

    public void setCanExecute(boolean canExecute) {
        this.canExecute = canExecute;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public boolean isItemSelecionado() {
        return itemSelecionado;
    }

    public void setItemSelecionado(boolean itemSelecionado) {
        this.itemSelecionado = itemSelecionado;
    }

    public int getCorFundo() {
        return corFundo;
    }

    public void setCorFundo(int corFundo) {
        this.corFundo = corFundo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(indice);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(absolutePath);
        dest.writeString(parent);
        dest.writeString(dataModificacao);
        dest.writeByte((byte) (canRead ? 1 : 0));
        dest.writeByte((byte) (canExecute ? 1 : 0));
        dest.writeByte((byte) (directory ? 1 : 0));
        dest.writeByte((byte) (itemSelecionado ? 1 : 0));
        dest.writeInt(corFundo);
    }
}
