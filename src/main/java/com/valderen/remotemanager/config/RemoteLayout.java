/*
 * Parses a remote's layout XML from a stream in the constructor and answers queries over it. It
 * gives the background image name, clickable rectangles built from rect children of the layout
 * node, and key lookups through a resolver built from the keys child. A missing layout node falls
 * back to background.jpg and an empty button list.
 */
package com.valderen.remotemanager.config;

import com.valderen.util.XmlNode;
import com.valderen.remotemanager.resolver.StringResolver;
import com.valderen.remotemanager.resolver.StringResourceParser;
import com.valderen.remotemanager.ui.RemoteInteractiveView;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RemoteLayout {

    private final XmlNode root;
    private final StringResolver keyLookup;

    public RemoteLayout(InputStream is) {
        this.root = XmlNode.parse(is);
        // Built once here so each lookupKey call reuses the same resolver.
        this.keyLookup = StringResourceParser.parseKeys(root.getChild("keys"));
    }

    public String getBackgroundImage() {
        String bg = null;
        XmlNode layoutNode = getLayoutNode();
        if (layoutNode != null) {
            bg = layoutNode.getAttributeOrDefault("image", "background.jpg");
        } else {
            bg = "background.jpg";
        }
        return bg;
    }

    public List<RemoteInteractiveView.Button> getButtons() {
        XmlNode layoutNode = getLayoutNode();
        List<RemoteInteractiveView.Button> buttons = new LinkedList<RemoteInteractiveView.Button>();
        if (layoutNode != null) {
            for (XmlNode n : layoutNode.children) {
                RemoteInteractiveView.Button b = parseElement(n);
                if (b != null) {
                    buttons.add(b);
                }
            }
        } else {
            // This list is immutable, unlike the LinkedList returned when a layout node exists.
            buttons = Collections.emptyList();
        }
        return buttons;
    }

    /**
     * Only rect elements become buttons; any other tag yields null, which getButtons skips.
     */
    private RemoteInteractiveView.Button parseElement(XmlNode n) {
        RemoteInteractiveView.Button b = null;
        if (n.tag.equals("rect")) {
            b = createButton(n);
        }
        return b;
    }

    private RemoteInteractiveView.Button createButton(XmlNode n) {
        // Unnamed rects all get the id button, so ids need not be unique.
        String id = n.getAttributeOrDefault("name", "button");
        return new RemoteInteractiveView.RectButton(id).setBounds(n.getNumber("x"), n.getNumber("y"), n.getNumber("width"), n.getNumber("height"));
    }

    public String lookupKey(String value) {
        return keyLookup.resolve(value);
    }

    private XmlNode getLayoutNode() {
        return root.getChild("layout");
    }

}
