package com.ss.aris.open.pipes.entity;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.ss.aris.open.pipes.BasePipe;

import java.util.Objects;

/**
 * One runnable result of a base pipe: an installed app, an action, a web search ... The base pipe
 * (by id) and the executable say what it runs. A pipe read from a Parcel carries no base pipe:
 * PipeManager.getBasePipeById(id).getByValue(executable) gives the runnable one.
 */
public class Pipe implements Parcelable {
    private final int id;
    private final String displayName;
    private String executable;
    private final String searchableName;
    private transient BasePipe basePipe;

    public Pipe(BasePipe basePipe, String displayName, String executable, String searchableName) {
        this.id = basePipe.getId();
        this.basePipe = basePipe;
        this.displayName = displayName;
        this.executable = executable;
        this.searchableName = searchableName;
    }

    public Pipe(Pipe pipe) {
        this.id = pipe.id;
        this.basePipe = pipe.basePipe;
        this.displayName = pipe.displayName;
        this.executable = pipe.executable;
        this.searchableName = pipe.searchableName;
    }

    protected Pipe(Parcel in) {
        id = in.readInt();
        displayName = in.readString();
        executable = in.readString();
        searchableName = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExecutable() {
        return executable;
    }

    public void setExecutable(String executable) {
        this.executable = executable;
    }

    public String getSearchableName() {
        return searchableName;
    }

    /**
     * The icon its base pipe gives it; null without a base pipe.
     */
    public Drawable getIconDrawable() {
        return basePipe == null ? null : basePipe.getIcon(this);
    }

    /**
     * Runs it through its base pipe; a pipe without one (read from a Parcel) does nothing.
     */
    public void startExecution() {
        if (basePipe != null) {
            basePipe.startExecution(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Pipe)) return false;
        Pipe pipe = (Pipe) o;
        return id == pipe.id && Objects.equals(executable, pipe.executable);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, executable);
    }

    @Override
    public String toString() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(displayName);
        dest.writeString(executable);
        dest.writeString(searchableName);
    }

    public static final Creator<Pipe> CREATOR = new Creator<Pipe>() {
        @Override
        public Pipe createFromParcel(Parcel in) {
            return new Pipe(in);
        }

        @Override
        public Pipe[] newArray(int size) {
            return new Pipe[size];
        }
    };
}
