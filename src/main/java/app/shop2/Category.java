/*
 * Parses a menu category from JSON into a tree: each object in the optional menus array becomes a
 * child Category, built recursively. Non-object entries are skipped, and a missing array gives an
 * empty list. A missing name or image_url defaults to an empty string. depth starts at 1 in every
 * node, children included, and only setDepth changes it, so deeper levels have to be set by the
 * caller.
 */
package app.shop2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category {
    private int id;
    private String name;
    private int sortOrder;
    private String imageUrl;
    private List<Category> menus;
    private int depth;

    public Category(JSONObject json) {
        this.id = json.optInt("id");
        this.name = json.optString("name", "");
        this.sortOrder = json.optInt("sort_order");
        this.imageUrl = json.optString("image_url", "");
        this.menus = parseMenus(json.optJSONArray("menus"));
        this.depth = 1;
    }

    private List<Category> parseMenus(JSONArray jsonArray) {
        List<Category> result = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject obj = jsonArray.optJSONObject(i);
                if (obj != null) {
                    result.add(new Category(obj));
                }
            }
        }
        return result;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public List<Category> getMenus() {
        return menus;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }
}
