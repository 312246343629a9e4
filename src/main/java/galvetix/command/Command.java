package galvetix.command;

/**
 * One command line as typed, with the key of the element it creates.
 */
public class Command {

    private String m_key;
    private String m_text;

    public Command(String key, String text) {
        m_key = key;
        m_text = text;
    }

    public String getKey() {
        return m_key;
    }

    @Override
    public String toString() {
        return m_text;
    }
}
