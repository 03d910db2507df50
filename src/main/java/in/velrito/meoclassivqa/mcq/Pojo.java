package in.velrito.meoclassivqa.mcq;

/**
 * One MCQ set: its title, description and the address of its page.
 */
public class Pojo {
    /**
     * All three are fixed at construction; the url goes unchanged into the "level" extra that
     * InformationActivity loads.
     */
    private final String title;
    private final String description;
    private final String url;

    public Pojo(String title, String description, String url) {
        this.title = title;
        this.description = description;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
