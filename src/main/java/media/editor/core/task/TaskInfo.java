/*
 * Holds one queued media command job (its CommandChain, output path, display name, expected and
 * elapsed duration, id and status) and carries it between components as a Parcelable. create
 * builds a fresh entry, copy makes a field-for-field copy that shares the chain, and clone copies
 * the chain too but drops elapsedMs. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them: chain, path, durationMs, elapsedMs, name, id, then the status
 * ordinal.
 */
package media.editor.core.task;

import android.os.Parcel;
import android.os.Parcelable;

import app.media.core.ffmpeg.CommandChain;

public class TaskInfo implements Parcelable, Cloneable {

    public static enum TaskStatus {
        SUCCESS, FAIL, NO_LEFT_SPACE_ERROR, CANCEL, RUNNING, PENDING
    }

    /**
     * Null means no status has been set yet; it travels through a parcel as -1.
     */
    public TaskStatus state;

    public int durationMs;

    public int elapsedMs;

    public int id;

    public CommandChain task;

    public String path;

    public String name;

    /**
     * Builds an entry with state left null, and elapsedMs and id at 0.
     */
    public static TaskInfo create(CommandChain task, String path, int durationMs, String name) {
        TaskInfo info = new TaskInfo();
        info.task = task;
        info.path = path;
        info.durationMs = durationMs;
        info.name = name;
        return info;
    }

    /**
     * Field-by-field copy that keeps elapsedMs; the CommandChain instance is shared, not cloned.
     * Returns null for null input.
     */
    public static TaskInfo copy(TaskInfo taskInfo) {
        if (taskInfo == null)
            return null;
        TaskInfo taskInfoNew = new TaskInfo();
        taskInfoNew.state = taskInfo.state;
        taskInfoNew.durationMs = taskInfo.durationMs;
        taskInfoNew.elapsedMs = taskInfo.elapsedMs;
        taskInfoNew.id = taskInfo.id;
        taskInfoNew.task = taskInfo.task;
        taskInfoNew.path = taskInfo.path;
        taskInfoNew.name = taskInfo.name;
        return taskInfoNew;
    }

    // clones the task; elapsedMs is not copied
    @Override
    public TaskInfo clone() {
        // Requires task to be non-null, since the chain is cloned rather than shared here.
        TaskInfo task = create(this.task.clone(), path, durationMs, name);
        task.id = id;
        task.state = state;
        return task;
    }

    public TaskInfo() {

    }

    protected TaskInfo(Parcel in) {
        task = in.readParcelable(CommandChain.class.getClassLoader());
        path = in.readString();
        durationMs = in.readInt();
        elapsedMs = in.readInt();
        name = in.readString();
        id = in.readInt();
        int tmpState = in.readInt();
        // Status is stored by ordinal, so reordering or inserting TaskStatus constants changes how
        // already parcelled values decode; with the current order, ordinal 3 reads back as CANCEL.
        this.state = tmpState == -1 ? null : TaskStatus.values()[tmpState];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(task, flags);
        dest.writeString(path);
        dest.writeInt(durationMs);
        dest.writeInt(this.elapsedMs);
        dest.writeString(name);
        dest.writeInt(id);
        // Writing -1 for null keeps an unset status distinct from SUCCESS, which has ordinal 0.
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable framework looks up this public static field by the name CREATOR to rebuild
     * instances and arrays.
     */
    public static final Parcelable.Creator<TaskInfo> CREATOR = new Parcelable.Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel source) {
            return new TaskInfo(source);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };
}
