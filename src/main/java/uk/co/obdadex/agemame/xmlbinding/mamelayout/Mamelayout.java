/*
 * Forms the root of a layout document: JAXB unmarshals the mamelayout element into this object,
 * collecting every element definition and every view, together with a required version attribute.
 */
package uk.co.obdadex.agemame.xmlbinding.mamelayout;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "element",
    "view"
})
@XmlRootElement(name = "mamelayout")
public class Mamelayout {

    // Marked required, yet the list is null until unmarshalling or the getter creates it;
    // propOrder writes all elements before any view.
    @XmlElement(required = true)
    protected List<Element> element;
    @XmlElement(required = true)
    protected List<View> view;
    // Null when the attribute is missing.
    @XmlAttribute(required = true)
    protected BigInteger version;

    public List<Element> getElement() {
        if (element == null) {
            element = new ArrayList<Element>();
        }
        return this.element;
    }

    public List<View> getView() {
        if (view == null) {
            view = new ArrayList<View>();
        }
        return this.view;
    }

    public BigInteger getVersion() {
        return version;
    }

    public void setVersion(BigInteger value) {
        this.version = value;
    }

}
