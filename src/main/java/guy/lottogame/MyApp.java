/*
 * A chained data holder for one promoted app entry (package id, title, text, icon and image
 * addresses, color and a set of package ids), plus a builder for a fixed list of six such entries.
 * Each setter returns this, so an entry is built in one expression as buildAppsArray does. Every
 * entry gets a filter set built by getFilterSet from a list of package ids.
 */
package guy.lottogame;

import java.util.ArrayList;
import java.util.HashSet;

public class MyApp {

    /**
     * The string fields start empty rather than null, so the getters return "" for any value that
     * was never set.
     */
    private String packageId = "";
    private String title = "";
    private String content = "";
    private String icon = "";
    private String image = "";
    private String color = "#0000FF"; // blue default
    /**
     * Starts empty, so an entry built without setFilter has no filter ids.
     */
    private HashSet<String> filter = new HashSet<>();

    public MyApp() {
    }

    public String getPackageId() {
        return packageId;
    }

    public MyApp setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MyApp setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public MyApp setContent(String content) {
        this.content = content;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public MyApp setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getImage() {
        return image;
    }

    public MyApp setImage(String image) {
        this.image = image;
        return this;
    }

    public String getColor() {
        return color;
    }

    public MyApp setColor(String color) {
        this.color = color;
        return this;
    }

    /**
     * Returns the stored set itself, so changes made by the caller change this entry.
     */
    public HashSet<String> getFilter() {
        return filter;
    }

    /**
     * Stores the given set by reference, without copying it.
     */
    public MyApp setFilter(HashSet<String> filter) {
        this.filter = filter;
        return this;
    }

    /**
     * Builds a new list on each call, so callers can change it without affecting later calls. Five
     * of the filter sets list every other entry's package id but not the entry's own, while the
     * first lists all six ids including its own.
     */
    public static ArrayList<MyApp> buildAppsArray() {
        ArrayList<MyApp> list = new ArrayList<>();
        list.add(new MyApp().setTitle("Secure Notes").setContent("If you need to keep your personal notes secured \u2013 you\u2019d need an app that features encrypted notes.")
                .setIcon("https://files.example/app_secure_notes_icon.png?raw=1")
                .setImage("https://files.example/app_secure_notes_image.png?raw=1")
                .setPackageId("com.devstudio.securednotes")
                .setColor("#FF9800")
                .setFilter(getFilterSet("com.devstudio.securednotes",
                        "com.devstudio.numbertomessage",
                        "devstudio.shiftmanager",
                        "devstudio.worldmap",
                        "songstudio.songwriter_en",
                        "songstudio.songwriter_es")));

        list.add(new MyApp().setTitle("Number To Whatsapp Message").setContent("Number To Message is a tool to send WhatsApp messages to any numbers without saving them in your contacts.\n" +
                "A must have app on your phone.\n" +
                "very useful for whatsapp users!")
                .setIcon("https://files.example/app_number_to_message_icon.png?raw=1")
                .setImage("https://files.example/app_number_to_message_image.jpg?raw=1")
                .setPackageId("com.devstudio.numbertomessage")
                .setColor("#07d900")
                .setFilter(getFilterSet("com.devstudio.securednotes",
                        "devstudio.shiftmanager",
                        "devstudio.worldmap",
                        "songstudio.songwriter_en",
                        "songstudio.songwriter_es")));

        list.add(new MyApp().setTitle("Shift Manager").setContent("Shift Manager - Working Hours Tracker\n" +
                "is the best way for shift workers to keep track of hours worked and money earned.")
                .setIcon("https://files.example/app_shift_manager_icon.png?raw=1")
                .setImage("https://files.example/app_shift_manager_image.png?raw=1")
                .setPackageId("devstudio.shiftmanager")
                .setColor("#E44643")
                .setFilter(getFilterSet("com.devstudio.securednotes",
                        "com.devstudio.numbertomessage",
                        "devstudio.worldmap",
                        "songstudio.songwriter_en",
                        "songstudio.songwriter_es")));
        list.add(new MyApp().setTitle("World Map - Mini Atlas").setContent("With World Map - Mini Atlas With the atlas you can zoom into the map and navigate the world with several types of maps (political, physical, topographical and night mode)")
                .setIcon("https://files.example/app_world_map_icon.png?raw=1")
                .setImage("https://files.example/app_world_map_image.png?raw=1")
                .setPackageId("devstudio.worldmap")
                .setColor("#856105")
                .setFilter(getFilterSet("com.devstudio.securednotes",
                        "com.devstudio.numbertomessage",
                        "devstudio.shiftmanager",
                        "songstudio.songwriter_en",
                        "songstudio.songwriter_es")));
        list.add(new MyApp().setTitle("Write Your Own Song").setContent("we want to introduce you a great app, Write your Own Song and Music Rhymes Finder app which is completely free.\n" +
                "must try app")
                .setIcon("https://files.example/app_song_writer_en_icon.png?raw=1")
                .setImage("https://files.example/app_song_writer_en_image.jpg?raw=1")
                .setPackageId("songstudio.songwriter_en")
                .setColor("#3F51B5")
                .setFilter(getFilterSet("com.devstudio.securednotes",
                        "com.devstudio.numbertomessage",
                        "devstudio.shiftmanager",
                        "devstudio.worldmap",
                        "songstudio.songwriter_es")));
        list.add(new MyApp().setTitle("Write Your Own Song - Spanish Version").setContent("our great app - now in Spanish version, Write your Own Song and Music Rhymes Finder app which is completely free.")
                .setIcon("https://files.example/app_song_writer_en_icon.png?raw=1")
                .setImage("https://files.example/app_song_writer_en_image.jpg?raw=1")
                .setPackageId("songstudio.songwriter_es")
                .setColor("#3F51B5")
                .setFilter(getFilterSet("com.devstudio.securednotes",
                        "com.devstudio.numbertomessage",
                        "devstudio.shiftmanager",
                        "devstudio.worldmap",
                        "songstudio.songwriter_en")));
        return list;
    }

    /**
     * Duplicate ids collapse into one, and calling it with no arguments gives an empty set.
     */
    private static HashSet<String> getFilterSet(String... packages) {
        HashSet<String> s = new HashSet<>();
        for (String pack : packages)
            s.add(pack);
        return s;
    }
}
