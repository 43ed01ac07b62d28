/*
 * Represents a rectangle drawing in a layout element, holding an ordered mix of colour and bounds
 * children and an optional state string.
 */
package uk.co.obdadex.agemame.xmlbinding.mamelayout;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "boundsOrColor"
})
@XmlRootElement(name = "rect")
public class Rect {

    // Items must be Color or Bounds instances. On output the tag is chosen from the runtime class,
    // and reading keeps document order, so a colour, then bounds, then colour is kept as three
    // items in that order.
    @XmlElements({
        @XmlElement(name = "color", type = Color.class),
        @XmlElement(name = "bounds", type = Bounds.class)
    })
    protected List<Object> boundsOrColor;
    @XmlAttribute
    protected String state;

    public List<Object> getBoundsOrColor() {
        if (boundsOrColor == null) {
            boundsOrColor = new ArrayList<Object>();
        }
        return this.boundsOrColor;
    }

    public String getState() {
        return state;
    }

    public void setState(String value) {
        this.state = value;
    }

}
