/*
 * Named list of strings with a separate count field that no code here ties to the size of the
 * list.
 */
package app.data;

import java.util.List;

public final class TagList {
    public String name;
    public List<String> items;
    public int count;
}
