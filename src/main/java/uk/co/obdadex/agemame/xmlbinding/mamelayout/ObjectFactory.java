/*
 * Acts as the JAXB registry for this package: a JAXBContext built for the package or for this
 * class finds the bound types through these factory methods. Each method returns a fresh, empty
 * instance with all fields null. This includes the nested View.Bezel, View.Overlay and
 * Screen.Orientation types, which have no root element of their own.
 */
package uk.co.obdadex.agemame.xmlbinding.mamelayout;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    /**
     * No method here sets defaults or fills lists; the lists of the created objects appear only
     * when their getters are first called.
     */
    public View.Overlay createViewOverlay() {
        return new View.Overlay();
    }

    public Element createElement() {
        return new Element();
    }

    public Mamelayout createMamelayout() {
        return new Mamelayout();
    }

    public Led7Seg createLed7Seg() {
        return new Led7Seg();
    }

    public Led16Segsc createLed16Segsc() {
        return new Led16Segsc();
    }

    public Image createImage() {
        return new Image();
    }

    public Rect createRect() {
        return new Rect();
    }

    public Disk createDisk() {
        return new Disk();
    }

    public View.Bezel createViewBezel() {
        return new View.Bezel();
    }

    public Led14Seg createLed14Seg() {
        return new Led14Seg();
    }

    public Screen createScreen() {
        return new Screen();
    }

    public View createView() {
        return new View();
    }

    public Led14Segsc createLed14Segsc() {
        return new Led14Segsc();
    }

    public Led16Seg createLed16Seg() {
        return new Led16Seg();
    }

    public Screen.Orientation createScreenOrientation() {
        return new Screen.Orientation();
    }

    public Color createColor() {
        return new Color();
    }

    public Text createText() {
        return new Text();
    }

    public Bounds createBounds() {
        return new Bounds();
    }

    public Backdrop createBackdrop() {
        return new Backdrop();
    }

}
