package galvetix;

public class Constants {

    public static class CommandConstants {
        /**
         * The command list box: a header entry, then a template of each command.
         */
        public static final String[] CMD_LIST = {
            "Commands",
            "Point(A,u1,u2)",
            "Segment(s1,A,B)",
            "Equal(E,F)",
            "Inequal(E,F)",
            "Order(x2,x1)"
        };
    }
}
