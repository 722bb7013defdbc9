/*
 * Immutable election settings, built once from the extra, where many getters are aliases over
 * fewer fields. maxCandidates backs getMaxCandidates, getMaxVotes and getRequiredCount, and
 * maxVariants backs getMaxVariants and getMaxTables. titleColor backs getTitleColor and
 * getTextColor, and topListColor backs getColor, getIconColor and getAccentColor. A change to one
 * field therefore changes every getter that shares it.
 */
package app.model;

/**
 * The settings of a bet-voting election from the PROPERTIES extra: how many candidates a table
 * takes and how many tables may be sent, the colours of the voting screens (colour strings for
 * Color.parseColor), the info and privacy texts, and the ids sent with the vote.
 */
public class ContestantSource {
    private final int maxCandidates;
    private final int maxVariants;
    /**
     * Colours are stored unparsed; an invalid string fails only where a screen passes it to
     * Color.parseColor, which throws IllegalArgumentException.
     */
    private final String backgroundColor;
    private final String itemBackgroundColor;
    private final String topListColor;
    private final String titleColor;
    private final String descriptionColor;
    private final String ivrId;
    private final String electionId;
    private final String infoText;
    private final String privacyText;

    public ContestantSource(int maxCandidates, int maxVariants, String backgroundColor, String itemBackgroundColor,
                            String topListColor, String titleColor, String descriptionColor, String ivrId,
                            String electionId, String infoText, String privacyText) {
        this.maxCandidates = maxCandidates;
        this.maxVariants = maxVariants;
        this.backgroundColor = backgroundColor;
        this.itemBackgroundColor = itemBackgroundColor;
        this.topListColor = topListColor;
        this.titleColor = titleColor;
        this.descriptionColor = descriptionColor;
        this.ivrId = ivrId;
        this.electionId = electionId;
        this.infoText = infoText;
        this.privacyText = privacyText;
    }

    public int getMaxCandidates() {
        return maxCandidates;
    }

    /**
     * Votes a user may give on the contestant list, which is also the size of each table.
     */
    public int getMaxVotes() {
        return maxCandidates;
    }

    /**
     * Returns maxCandidates too: with 5 it gives 5 here, in getMaxVotes and in getMaxCandidates.
     */
    public int getRequiredCount() {
        return maxCandidates;
    }

    public int getMaxVariants() {
        return maxVariants;
    }

    /**
     * Alias of getMaxVariants: with maxVariants 3, up to 3 tables may be sent.
     */
    public int getMaxTables() {
        return maxVariants;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The item background colour, under the card name.
     */
    public String getCardColor() {
        return itemBackgroundColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTextColor() {
        return titleColor;
    }

    public String getDescriptionColor() {
        return descriptionColor;
    }

    /**
     * The accent colour of the top list, also used for icons, progress and buttons.
     */
    public String getColor() {
        return topListColor;
    }

    public String getIconColor() {
        return topListColor;
    }

    public String getAccentColor() {
        return topListColor;
    }

    public String getIvrId() {
        return ivrId;
    }

    public String getElectionId() {
        return electionId;
    }

    public String getInfo() {
        return infoText;
    }

    /**
     * The privacy text, under the terms name.
     */
    public String getTerms() {
        return privacyText;
    }
}
