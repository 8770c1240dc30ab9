package com.briraren.item;

/**
 * One episode as it ships in assets/episodes.json: its title, the dubbed URL, the subtitled URL,
 * its type ("embedded_url" plays in the app) and whether it is the one playing.
 */
public class ItemEpisode {
    private final String episodeTitle;
    private final String episodeUrl;
    private final String episodeSubtitledUrl;
    private final String episodeType;
    /**
     * The only field that changes. It starts false, so an episode shows unmarked until
     * setPlaying(true).
     */
    private boolean playing;

    /**
     * Strings are stored as given. The subtitled URL may be empty, and the chooser then hides its
     * button.
     */
    public ItemEpisode(String episodeTitle, String episodeUrl, String episodeSubtitledUrl, String episodeType) {
        this.episodeTitle = episodeTitle;
        this.episodeUrl = episodeUrl;
        this.episodeSubtitledUrl = episodeSubtitledUrl;
        this.episodeType = episodeType;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getEpisodeUrl() {
        return episodeUrl;
    }

    public String getEpisodeSubtitledUrl() {
        return episodeSubtitledUrl;
    }

    public String getEpisodeType() {
        return episodeType;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
