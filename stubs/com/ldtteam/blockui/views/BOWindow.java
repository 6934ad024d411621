// Stand-in for BlockUI (XML-laid-out window): written from this addon's calls, not the real source.
package com.ldtteam.blockui.views;

import com.ldtteam.blockui.BOScreen;
import com.ldtteam.blockui.Pane;
import com.ldtteam.blockui.controls.Button;
import com.ldtteam.blockui.controls.Text;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;

public class BOWindow {
    private final Map<String, Pane> panes = new LinkedHashMap<>();

    // Loads the layout from the classpath at /assets/<namespace>/<path> and builds a pane per element with an id.
    public BOWindow(ResourceLocation layout) {
        String path = "/assets/" + layout.getNamespace() + "/" + layout.getPath();
        try (InputStream in = BOWindow.class.getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalArgumentException("BlockUI layout not found: " + path);
            }
            addPanes(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("Broken BlockUI layout " + path, e);
        }
    }

    private void addPanes(Element element) {
        String id = element.getAttribute("id");
        if (!id.isEmpty()) {
            Pane pane = createPane(element);
            pane.setID(id);
            panes.putIfAbsent(id, pane);
        }
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                addPanes((Element) children.item(i));
            }
        }
    }

    private static Pane createPane(Element element) {
        String label = element.getAttribute("label");
        switch (element.getTagName()) {
            case "button", "buttonimage" -> {
                Button button = new Button();
                button.setText(Component.literal(label));
                return button;
            }
            case "label", "text" -> {
                Text text = new Text();
                text.setText(Component.literal(label));
                return text;
            }
            case "dropdown" -> {
                return new DropDownList();
            }
            // Every other tag becomes a plain Pane here, while BlockUI builds its own pane class
            // for each tag, such as images or scrolling lists.
            default -> {
                return new Pane();
            }
        }
    }

    public <T extends Pane> T findPaneOfTypeByID(String id, Class<T> type) {
        Pane pane = panes.get(id);
        // A pane of another type gives null in this stub, unlike BlockUI, which throws an
        // IllegalArgumentException when the pane is not of the asked type.
        return type.isInstance(pane) ? type.cast(pane) : null;
    }

    public void onOpened() {
    }

    public void onUpdate() {
    }

    public void open() {
        Minecraft.getInstance().setScreen(new BOScreen(this));
    }
}
