/*
 * Holds an optional prefix and suffix and two lists of integer lengths, and writes and reads them
 * through Externalizable in one fixed order. The setters raise presence flags, and writeExternal
 * emits a string only when its flag is set. readExternal reads in the same order: prefix flag and
 * string, length count and values, secondary count and values, then suffix flag and string. A
 * change to either method breaks the other unless both are changed together.
 */
package app.phone;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class NumberPattern implements Externalizable {

    /**
     * Only the setters raise these flags. Default empty strings are not written, but an empty
     * string set explicitly counts as present and is written.
     */
    private boolean hasSuffix;
    private boolean hasPrefix;
    private String suffix;
    private String prefix;
    private List<Integer> lengths;
    private List<Integer> secondaryLengths;

    public NumberPattern() {
        this.prefix = "";
        this.lengths = new ArrayList<>();
        this.secondaryLengths = new ArrayList<>();
        this.suffix = "";
    }

    public String getPrefix() {
        return this.prefix;
    }

    public int getLength(int index) {
        return this.lengths.get(index);
    }

    public int getLengthCount() {
        return this.lengths.size();
    }

    /**
     * Returns the live list, so lengths a caller adds here are counted and written by
     * writeExternal.
     */
    public List<Integer> getLengths() {
        return this.lengths;
    }

    public int getSecondaryLengthCount() {
        return this.secondaryLengths.size();
    }

    public List<Integer> getSecondaryLengths() {
        return this.secondaryLengths;
    }

    public NumberPattern setSuffix(String suffix) {
        this.hasSuffix = true;
        this.suffix = suffix;
        return this;
    }

    public NumberPattern setPrefix(String prefix) {
        this.hasPrefix = true;
        this.prefix = prefix;
        return this;
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException {
        if (objectInput.readBoolean()) {
            this.setPrefix(objectInput.readUTF());
        }

        // Values are appended to the current list rather than replacing it; on a freshly
        // constructed object the list starts empty.
        int lengthCount = objectInput.readInt();

        for(int i = 0; i < lengthCount; ++i) {
            this.lengths.add(objectInput.readInt());
        }

        int secondaryCount = objectInput.readInt();

        for(int i = 0; i < secondaryCount; ++i) {
            this.secondaryLengths.add(objectInput.readInt());
        }

        if (objectInput.readBoolean()) {
            this.setSuffix(objectInput.readUTF());
        }

    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeBoolean(this.hasPrefix);
        if (this.hasPrefix) {
            objectOutput.writeUTF(this.prefix);
        }

        // The count goes ahead of the values so the reader knows how many ints follow; for
        // example, lengths [7, 8] are written as 2, 7, 8.
        int lengthCount = this.getLengthCount();
        objectOutput.writeInt(lengthCount);

        for(int i = 0; i < lengthCount; ++i) {
            objectOutput.writeInt(this.lengths.get(i));
        }

        int secondaryCount = this.getSecondaryLengthCount();
        objectOutput.writeInt(secondaryCount);

        for(int i = 0; i < secondaryCount; ++i) {
            objectOutput.writeInt(this.secondaryLengths.get(i));
        }

        objectOutput.writeBoolean(this.hasSuffix);
        if (this.hasSuffix) {
            objectOutput.writeUTF(this.suffix);
        }

    }
}
