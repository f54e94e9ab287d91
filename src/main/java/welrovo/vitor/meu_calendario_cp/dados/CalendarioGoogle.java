/*
 * Holds one Google Calendar export record: two ids, the account, the export date and the event id.
 * It is Parcelable so it can be passed in a Bundle or an Intent. writeToParcel and the Parcel
 * constructor must keep the same field order: two longs followed by three strings.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

public class CalendarioGoogle implements Parcelable {
    private long id;
    private long calendar_id;
    private String contaGoogle;
    private String dataExportGoogle;
    private String eventID;

    public CalendarioGoogle() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; if either side is
     * reordered, values end up in the wrong fields or the read fails.
     */
    protected CalendarioGoogle(Parcel in) {
        id = in.readLong();
        calendar_id = in.readLong();
        contaGoogle = in.readString();
        dataExportGoogle = in.readString();
        eventID = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(calendar_id);
        dest.writeString(contaGoogle);
        dest.writeString(dataExportGoogle);
        dest.writeString(eventID);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the record contains no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CalendarioGoogle> CREATOR = new Creator<CalendarioGoogle>() {
        @Override
        public CalendarioGoogle createFromParcel(Parcel in) {
            return new CalendarioGoogle(in);
        }

        @Override
        public CalendarioGoogle[] newArray(int size) {
            return new CalendarioGoogle[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCalendar_id() {
        return calendar_id;
    }

    public void setCalendar_id(long calendar_id) {
        this.calendar_id = calendar_id;
    }

    public String getContaGoogle() {
        return contaGoogle;
    }

    public void setContaGoogle(String contaGoogle) {
        this.contaGoogle = contaGoogle;
    }

    public String getDataExportGoogle() {
        return dataExportGoogle;
    }

    public void setDataExportGoogle(String dataExportGoogle) {
        this.dataExportGoogle = dataExportGoogle;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }
}
