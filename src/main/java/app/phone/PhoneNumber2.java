/*
 * Holds a phone number as strings with presence flags, chained setters and an Externalizable form.
 * Country code and national number are always written as UTF strings, with no flags. Next come a
 * count and the extra numbers, then the extension and raw input, each behind a boolean, and last
 * the leading-zero boolean. readExternal reads in the same order through the setters, so after a
 * read the country-code, national-number and leading-zero flags are true even when the values are
 * empty.
 */
package app.phone;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class PhoneNumber2 implements Externalizable {
    private String countryCode;
    private boolean hasCountryCode;
    private String nationalNumber;
    private boolean hasNationalNumber;
    private boolean italianLeadingZero;
    /**
     * This flag is not written; it becomes true after any readExternal, because the setter is
     * always called there.
     */
    private boolean hasItalianLeadingZeroSet;
    private List<String> extraNumbers;
    private String extension;
    private boolean hasExtension;
    private String rawInput;
    private boolean hasRawInput;

    public PhoneNumber2() {
        this.countryCode = "";
        this.nationalNumber = "";
        this.extraNumbers = new ArrayList<>();
        this.extension = "";
        this.italianLeadingZero = false;
        this.rawInput = "";
    }

    public int getExtraCount() {
        return this.extraNumbers.size();
    }

    /**
     * Returns the same list size as getExtraCount; writeExternal takes its count from here.
     */
    @Deprecated
    public int getExtraCountLegacy() {
        return this.getExtraCount();
    }

    public PhoneNumber2 setRawInput(String rawInput) {
        this.hasRawInput = true;
        this.rawInput = rawInput;
        return this;
    }

    public PhoneNumber2 setNationalNumber(String nationalNumber) {
        this.hasNationalNumber = true;
        this.nationalNumber = nationalNumber;
        return this;
    }

    public PhoneNumber2 setExtension(String extension) {
        this.hasExtension = true;
        this.extension = extension;
        return this;
    }

    public PhoneNumber2 setItalianLeadingZero(boolean italianLeadingZero) {
        this.hasItalianLeadingZeroSet = true;
        this.italianLeadingZero = italianLeadingZero;
        return this;
    }

    public PhoneNumber2 setCountryCode(String countryCode) {
        this.hasCountryCode = true;
        this.countryCode = countryCode;
        return this;
    }

    @Override
    public void readExternal(ObjectInput objectInput) throws IOException {
        // Read with no presence flag, because the writer always emits both strings; going through
        // the setters marks them present.
        this.setCountryCode(objectInput.readUTF());
        this.setNationalNumber(objectInput.readUTF());
        // Controls how many UTF strings follow; a count of 0 reads none, and the values are
        // appended to the existing list.
        int count = objectInput.readInt();

        int i;
        for(i = 0; i < count; ++i) {
            this.extraNumbers.add(objectInput.readUTF());
        }

        // A false flag leaves the extension at its default "" with hasExtension false, mirroring
        // the writer.
        if (objectInput.readBoolean()) {
            this.setExtension(objectInput.readUTF());
        }

        if (objectInput.readBoolean()) {
            this.setRawInput(objectInput.readUTF());
        }

        // Read last because writeExternal writes the leading-zero value last.
        this.setItalianLeadingZero(objectInput.readBoolean());
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput) throws IOException {
        objectOutput.writeUTF(this.countryCode);
        objectOutput.writeUTF(this.nationalNumber);
        // The count is written first so readExternal knows how many extra strings to read.
        int count = this.getExtraCountLegacy();
        objectOutput.writeInt(count);

        int i;
        for(i = 0; i < count; ++i) {
            objectOutput.writeUTF(this.extraNumbers.get(i));
        }

        objectOutput.writeBoolean(this.hasExtension);
        if (this.hasExtension) {
            objectOutput.writeUTF(this.extension);
        }

        objectOutput.writeBoolean(this.hasRawInput);
        if (this.hasRawInput) {
            objectOutput.writeUTF(this.rawInput);
        }

        objectOutput.writeBoolean(this.italianLeadingZero);
    }
}
