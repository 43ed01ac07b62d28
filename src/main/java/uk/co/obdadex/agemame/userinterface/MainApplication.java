/*
 * Builds and runs the main window of an SWT layout editor. It lays out a three-pane sash (an
 * explorer tree, a Preview/Source tab pair above a Problems/Console/Properties tab folder, and a
 * layout hierarchy tree), then adds a status bar, menus and a toolbar. Loading a file creates a
 * MameLayoutManager and both renderers from it, then hands that manager, the shared canvas GC, the
 * shell and the details panel to both trees before filling them. Switching tabs keeps model and
 * text in step: Source regenerates the XML text, and Preview parses it back into the model. Log
 * records from two logger hierarchies are copied into the console tab, and open() blocks in the
 * event loop until the shell closes, then saves the settings.
 */
package uk.co.obdadex.agemame.userinterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

import uk.co.obdadex.agemame.exception.LayoutParseException;
import uk.co.obdadex.agemame.info.Version;
import uk.co.obdadex.agemame.swtrender.LayoutRenderer;
import uk.co.obdadex.agemame.swtrender.SourceRenderer;
import uk.co.obdadex.agemame.ui.DetailsPanel;
import uk.co.obdadex.agemame.ui.ExplorerTree;
import uk.co.obdadex.agemame.ui.ItemsTree;
import uk.co.obdadex.agemame.updatemanager.CheckForUpdates;
import uk.co.obdadex.agemame.updatemanager.UpdateDetails;
import uk.co.obdadex.agemame.xmlbinding.MameLayoutManager;
import uk.co.obdadex.graphics.SWTResourceManager;
import uk.co.obdadex.io.FileUtils;
import uk.co.obdadex.util.PersistentSettings;

public class MainApplication {

	/**
	 * Set during open() from PersistentSettings.isVersionChanged(); when true the What's New
	 * dialog is shown once at startup.
	 */
	private static boolean	                       newVersion	  = false;

	/**
	 * Model of the open layout, replaced by each load and null before the first; the Preview tab
	 * handler checks it for null before reparsing text into it.
	 */
	public MameLayoutManager	         layoutManager;
	/**
	 * Draws the model onto the preview canvas; while it is null the paint listener only clears the
	 * canvas.
	 */
	public LayoutRenderer	             swtLayoutRenderer;
	/**
	 * Writes the model back into the Source text; it is refreshed each time the Source tab is
	 * selected.
	 */
	public SourceRenderer	             swtSourceRenderer;

	private Text	                     consoleText;

	/**
	 * First command-line argument, if any; open() loads it after the startup dialogs have been
	 * shown.
	 */
	public String	                     paramFileName	     = null;

	private Label	                     statusBarCaption;

	/**
	 * Folder last shown in an Open dialog, taken from its filter path even when that dialog is
	 * cancelled; the Save As dialog also starts there.
	 */
	public String	                     lastPath;

	/**
	 * Path of the loaded layout, null until a load succeeds. A null or empty value makes save ask
	 * for a name and makes refresh show an Open dialog; a successful save moves it to the file
	 * just written.
	 */
	public String	                     currentLayoutFile;

	/**
	 * Caret offset restored in the Source text when that tab is selected; it is applied only when
	 * it does not pass the end of the text.
	 */
	public int	                         sourcePos	         = 0;

	/**
	 * A GC kept on the preview canvas for drawing outside paint events; it is handed to both trees
	 * on each load and disposed together with the canvas.
	 */
	public GC	                         imageCanvasGC;

	private Text	                     layoutXml;

	private TabFolder	                 previewSourceTabFolder;
	private Composite	                 textViewComposite;
	private Canvas	                     previewCanvas;
	private Composite	                 consoleComposite;
	private Composite	                 problemsComposite;
	private ProgressBar	                 statusProgressBar;

	private Shell	                     agemameLayoutEditorShell;
	private Display	                     display;

	private ItemsTree	                 itemsPanel;

	private ExplorerTree	             explorerPanel;

	private DetailsPanel	             details;

	/**
	 * Timestamp pattern for console lines, used only by ApplicationHandler.publish.
	 */
	private SimpleDateFormat	         sdf	         = new SimpleDateFormat("HH:mm:ss.SSS");

	/**
	 * Copies log records into the console tab; it is attached in main and can be detached and
	 * reattached from the Debug menu.
	 */
	private ApplicationHandler 			 handler 	 = new ApplicationHandler();

	/**
	 * Named after this package, which sits under the uk.co.obdadex logger, so records logged here
	 * also reach the handlers attached to that parent.
	 */
	private static Logger	             log	         = Logger.getLogger(MainApplication.class.getPackage().getName());
	
	private int	                         bottomHeight	 = 0;
	private int	                         topHeight	     = 0;
	private MenuItem	                 saveas;
	private MenuItem	                 save;
	private ToolItem	                 saveToolbarItem;
	private ToolItem	                 refreshToolbarItem;
	/**
	 * Cursor put back on the preview canvas after each load; open() creates it before any load can
	 * run.
	 */
	private Cursor	                     crossCursor;

	/**
	 * Launch the application
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			// Set first, ahead of any settings or layout loading, so the XML binding runtime finds
			// it before it is used.
			System.setProperty("com.sun.xml.bind.v2.bytecode.ClassTailor.noOptimize", "true");
			MainApplication window = new MainApplication();
			// Settings are read before the window is built because open() and the menus read from
			// them, for example the update flags and the recent-file list.
			PersistentSettings.loadPropertiesFile();
			PersistentSettings.initProperties();
			// Both hierarchies start at INFO, which matches the INFO radio item preselected in the
			// Debug menu.
			Logger.getLogger("uk.co.obdadex").setLevel(Level.INFO);
			Logger.getLogger("com.fruitforums").setLevel(Level.INFO);
			// The handler is attached to both hierarchies here, and the Log to Application check
			// item starts ticked to match.
			Logger.getLogger("uk.co.obdadex").addHandler(window.handler);
			Logger.getLogger("com.fruitforums").addHandler(window.handler);
			// The command line is read before open(), which loads the named layout just before
			// its event loop starts.
			window.checkandOpenCommandLineLayout(args, window);
			window.open();
		} catch (Exception e) {
			// Any exception from setup, or one that escapes the event loop in open(), ends up here
			// and only its stack trace is printed.
			e.printStackTrace();
		}
	}

	/**
	 * Keeps only the first argument, as the file to open; any further arguments are ignored and no
	 * file is read here.
	 */
	private void checkandOpenCommandLineLayout(String[] args, MainApplication window) {
		if (args.length > 0) {
			window.paramFileName = args[0];
		}
	}

	/**
	 * Open the window
	 */
	public void open() {
		display = Display.getDefault();

		int height = display.getBounds().height;
		int width = display.getBounds().width;

		int diff = 0;
		// Screens up to 1280 pixels wide get no extra sash width; only the surplus above 1280 is
		// shared out between the panes.
		if (width > 1280) {
			diff = width - 1280;
		}
		int leftExtraToAdd = 0;
		int midExtraToAdd = 0;
		int rightExtraToAdd = 0;
		if (diff > 0) {
			// The division is done on ints before the float conversion. For a 1920-pixel screen,
			// diff is 640 and split is 64, so the explorer gets 192 extra, the right pane gets the
			// remaining 448 and the centre gets none.
			float split = diff / 10;
			float left = 3 * split;
			float right = 6 * split;
			leftExtraToAdd = new BigDecimal(left).intValue();
			rightExtraToAdd = diff - (leftExtraToAdd + midExtraToAdd);
		}

		agemameLayoutEditorShell = new Shell();
		SWTResourceManager.registerResourceUser(agemameLayoutEditorShell);
		// The shell is sized to the screen before it is maximized, so the absolute bounds worked
		// out below from height and width fit inside it.
		agemameLayoutEditorShell.setSize(width, height - 20);
		
		agemameLayoutEditorShell.setMaximized(true);
		agemameLayoutEditorShell.setText("AGEMAME Layout Editor v" + Version.getVersion());
		agemameLayoutEditorShell.setImage(SWTResourceManager.getImage(Version.getPathToImages() + "MameLayout.gif"));
		agemameLayoutEditorShell.open();

		SashForm sashForm = new SashForm(agemameLayoutEditorShell, SWT.NONE);

		TabFolder explorerTabFolder = new TabFolder(sashForm, SWT.NONE);

		TabItem explorerTabItem = new TabItem(explorerTabFolder, SWT.NONE);
		explorerTabItem.setText("Explorer");

		explorerPanel = new ExplorerTree(explorerTabFolder, SWT.NONE);
		explorerPanel.setVisible(false);

		explorerTabItem.setControl(explorerPanel);
		// Leaves room for the toolbar above and the status bar below; on a 1080-pixel screen the
		// sash is 922 high, starting at y 28 and ending 130 pixels above the bottom.
		int sashHeight = height - 158;
		int sashWidth = width - 22;
		sashForm.setBounds(10, 28, sashWidth, sashHeight);

		SashForm centreSashForm = new SashForm(sashForm, SWT.NONE);

		previewSourceTabFolder = new TabFolder(centreSashForm, SWT.NONE);

		TabItem previewTabItem = new TabItem(previewSourceTabFolder, SWT.NONE);
		previewTabItem.setText("Preview");

		ScrolledComposite previewScrolledComposite = new ScrolledComposite(previewSourceTabFolder, SWT.V_SCROLL | SWT.H_SCROLL);
		previewTabItem.setControl(previewScrolledComposite);

		previewCanvas = new Canvas(previewScrolledComposite, SWT.NONE);
		previewCanvas.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		// Each paint clears the whole canvas and draws the layout only once a renderer exists, so
		// the preview stays blank until the first load.
		previewCanvas.addPaintListener(new PaintListener() {

			public void paintControl(PaintEvent event) {
				if (swtLayoutRenderer == null) {
					Rectangle bounds = previewCanvas.getBounds();
					event.gc.fillRectangle(0, 0, bounds.width, bounds.height);
				} else {
					Rectangle bounds = previewCanvas.getBounds();
					event.gc.fillRectangle(0, 0, bounds.width, bounds.height);

					paintImage(event);
				}
			}
		});
		previewCanvas.setLocation(0, 0);
		// Initial size only; paintSprites later resizes the canvas to the rendered layout, and
		// that size sets the scroll range of the scrolled composite.
		previewCanvas.setSize(731, 600);

		previewScrolledComposite.setContent(previewCanvas);

		imageCanvasGC = new GC(previewCanvas);
		// An SWT GC holds a native resource, so the kept GC is released when the canvas is
		// disposed.
		previewCanvas.addDisposeListener(new DisposeListener() {

			public void widgetDisposed(DisposeEvent e) {
				imageCanvasGC.dispose();

			}
		});
		crossCursor = new Cursor(display, SWT.CURSOR_CROSS);

		TabItem textViewTabItem = new TabItem(previewSourceTabFolder, SWT.NONE);
		textViewTabItem.setText("Source");

		// Tabs are matched by caption, ignoring case, so renaming the Preview or Source tab stops
		// this handler from reacting to it.
		previewSourceTabFolder.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) {

				log.finest("Tab Changed");
				if (event.item instanceof TabItem) {
					TabItem item = (TabItem) event.item;
					if (item.getText().equalsIgnoreCase("Source")) {
						if (swtSourceRenderer != null) {
							swtSourceRenderer.refreshSource();
						}
						// Guards against a stored offset that lies beyond the end of the
						// regenerated text.
						if (layoutXml.getText().length() >= sourcePos) {
							layoutXml.setSelection(sourcePos);
						}
					}
					if (item.getText().equalsIgnoreCase("preview")) {
						// Every switch from Source to Preview reparses the text, whether it was
						// edited or not, and rebuilds the hierarchy tree; nothing happens before a
						// file is loaded.
						String xml = layoutXml.getText().trim();
						log.finer("XML potentially changed in text view - rebuild objects.");
						try {
							if ((layoutManager != null) && (itemsPanel != null)) {
								layoutManager.updateXml(xml);
								itemsPanel.populateTree();
							}
						} catch (LayoutParseException e) {
							MessageBox messageBox = new MessageBox(agemameLayoutEditorShell, SWT.ICON_ERROR | SWT.OK);
							messageBox.setMessage("Unable to switch to preview due to errors in the XML.\nPlease correct the errors before switching\n\n Error:\n" + e.getMessage());
							messageBox.setText("Error");
							messageBox.open();
							// Index 1 is the Source tab, because Preview was added first, so the
							// user is sent back to correct the XML.
							previewSourceTabFolder.setSelection(1);
						}
					}
				}
			}

			public void widgetDefaultSelected(SelectionEvent event) {
				log.warning("WIDGET DEFAULT SELECTED");
			}
		});
		textViewComposite = new ScrolledComposite(previewSourceTabFolder, SWT.V_SCROLL | SWT.H_SCROLL);
		textViewTabItem.setControl(textViewComposite);

		layoutXml = new Text(textViewComposite, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		layoutXml.setFont(SWTResourceManager.getFont("Courier New", 10, SWT.NORMAL));
		layoutXml.setRedraw(true);
		layoutXml.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		// Height follows the sash, so the text area grows with the screen and stays 200 pixels
		// shorter than the sash.
		layoutXml.setBounds(0, 0, 786, sashHeight - 200);

		layoutXml.addPaintListener(new PaintListener() {

			public void paintControl(PaintEvent event) {
				log.finest("Repainting Source Tab");
			}
		});
		centreSashForm.setOrientation(SWT.VERTICAL);

		TabFolder bottomTabFolder = new TabFolder(centreSashForm, SWT.NONE);

		TabItem problemsTabItem = new TabItem(bottomTabFolder, SWT.NONE);
		problemsTabItem.setText("Problems");

		problemsComposite = new Composite(bottomTabFolder, SWT.NONE);
		problemsTabItem.setControl(problemsComposite);

		TabItem consoleTabItem = new TabItem(bottomTabFolder, SWT.NONE);
		consoleTabItem.setText("Console");

		consoleComposite = new Composite(bottomTabFolder, SWT.NONE);
		consoleTabItem.setControl(consoleComposite);

		consoleText = new Text(consoleComposite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		consoleText.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		consoleText.setEditable(false);
		consoleText.setFont(SWTResourceManager.getFont("Courier New", 10, SWT.NORMAL));
		consoleText.setBounds(0, 0, 786, 169);
		// ApplicationHandler trims the oldest console text so that the content stays within this
		// 30000-character limit.
		consoleText.setTextLimit(30000);

		TabItem propertiesTabItem = new TabItem(bottomTabFolder, SWT.NONE);
		propertiesTabItem.setText("Properties");

		details = new DetailsPanel(bottomTabFolder);
		details.setVisible(false);
		propertiesTabItem.setControl(details);

		bottomTabFolder.setSelection(consoleTabItem);
		// Preview and Source get about 78 percent of the centre height, 669 of 863.
		centreSashForm.setWeights(new int[] { 669, 194 });

		TabFolder hierarchyTabFolder = new TabFolder(sashForm, SWT.NONE);

		TabItem layoutHierarchyTabItem = new TabItem(hierarchyTabFolder, SWT.NONE);
		layoutHierarchyTabItem.setText("Layout Hierarchy");

		itemsPanel = new ItemsTree(hierarchyTabFolder, SWT.NONE);
		itemsPanel.setVisible(false);
		layoutHierarchyTabItem.setControl(itemsPanel);
		
		System.out.println(leftExtraToAdd);
		System.out.println(midExtraToAdd);
		System.out.println(rightExtraToAdd);
		
		// Base weights 225, 795 and 232 plus the screen surplus worked out above; with no surplus,
		// the centre pane gets about 63 percent of the width.
		sashForm.setWeights(new int[] { 225 + leftExtraToAdd, 795 + midExtraToAdd, 232 + rightExtraToAdd });

		Composite statusBarComposite = new Composite(agemameLayoutEditorShell, SWT.BORDER);
		
		 // Placed 120 pixels above the screen bottom, 10 pixels below the point where the sash
		 // ends.
		 int statusHeight = height - 120;
		 statusBarComposite.setBounds(10, statusHeight, 1258, 36);
		 statusBarCaption = new Label(statusBarComposite,SWT.SHADOW_NONE);
		statusBarCaption.setText("OK");
		statusBarCaption.setBounds(10, 10, 813, 21);
		statusProgressBar = new ProgressBar(statusBarComposite,SWT.NONE);
		statusProgressBar.setBounds(1145, 10, 100, 17);

		// Build menu and toolbar
		Menu menu = new Menu(agemameLayoutEditorShell, SWT.BAR);
		agemameLayoutEditorShell.setMenuBar(menu);
		// createMenuBar builds and installs its own bar menu in place of the one just set, then
		// fills that one.
		createMenuBar(menu);

		 ToolBar toolBar = new ToolBar(agemameLayoutEditorShell, SWT.NONE);
		 toolBar.setBounds(0, 0, 1268, 22);

		 ToolItem openToolbarItem = new ToolItem(toolBar, SWT.NONE);
		 openToolbarItem.setImage(SWTResourceManager.getImage(Version.getPathToImages() + "toolbar/" + "open.gif"));
		 openToolbarItem.setToolTipText("Open existing Layout file");
		 openToolbarItem.addSelectionListener(new SelectionAdapter() {
		
			 @Override
			 public void widgetSelected(SelectionEvent event) {
				 menuOpenFile();
			 }
		 });

		 saveToolbarItem = new ToolItem(toolBar, SWT.NONE);
		 saveToolbarItem.setImage(SWTResourceManager.getImage(Version.getPathToImages() + "toolbar/" + "save.gif"));
		 // Save and refresh stay disabled until a file name has been chosen for loading.
		 saveToolbarItem.setEnabled(false);
		 saveToolbarItem.setToolTipText("Save Layout File");
		 saveToolbarItem.addSelectionListener(new SelectionAdapter() {
		
			 @Override
			 public void widgetSelected(SelectionEvent event) {
				 menuSave();
			 }
		 });
		
		 refreshToolbarItem = new ToolItem(toolBar, SWT.NONE);
		 refreshToolbarItem.setImage(SWTResourceManager.getImage(Version.getPathToImages() + "toolbar/" + "refresh.gif"));
		 refreshToolbarItem.setToolTipText("Reload and refresh layout file");
		 refreshToolbarItem.setEnabled(false);
		 refreshToolbarItem.addSelectionListener(new SelectionAdapter() {
		
			 @Override
			 public void widgetSelected(SelectionEvent event) {
				 menuRefreshFile();
			 }
		 });
		
		
		 // Put in a blank new ToolItem so we can add a separator
		 new ToolItem(toolBar, SWT.SEPARATOR);
		
		 // These two items start disabled and run the same reload as the refresh button.
		 ToolItem absolute = new ToolItem(toolBar, SWT.NONE);
		 absolute.setImage(SWTResourceManager.getImage(Version.getPathToImages() + "toolbar/" + "refresh.gif"));
		 absolute.setToolTipText("Display as absolute size");
		 absolute.setEnabled(false);
		 absolute.addSelectionListener(new SelectionAdapter() {
		
			 @Override
			 public void widgetSelected(SelectionEvent event) {
				 menuRefreshFile();
			 }
		 });
		
		 ToolItem fitToScreen = new ToolItem(toolBar, SWT.NONE);
		 fitToScreen.setImage(SWTResourceManager.getImage(Version.getPathToImages() + "toolbar/" + "refresh.gif"));
		 fitToScreen.setToolTipText("Fit to Screen");
		 fitToScreen.setEnabled(false);
		 fitToScreen.addSelectionListener(new SelectionAdapter() {
		
			 @Override
			 public void widgetSelected(SelectionEvent event) {
				 menuRefreshFile();
			 }
		 });
		
	
		log.info("AGEMAME Layout Editor v" + Version.getVersion());
		log.info("Copyright (C)2006-2007 J.Example");
		log.info("------------------------------------------");
		log.info("All rights reserved");

		// The auto-update flag defaults to true and is written back, so the key is stored when the
		// settings are written on exit.
		String val = PersistentSettings.getPropertyValue("UPDATE.AUTO", "true");
		PersistentSettings.setProperty("UPDATE.AUTO", val);

		try {
			// An IOException from the check is printed and startup continues. The dialog opens
			// with true here and with false from the Help menu.
			if (val.equalsIgnoreCase("true")) {

				UpdateDetails d = CheckForUpdates.checkLatestVersion(PersistentSettings.getPropertyValue("UPDATE.URL"));
				if (!CheckForUpdates.isVersionUptoDate(d)) {
					FindAndInstall faiDialog = new FindAndInstall(agemameLayoutEditorShell, SWT.NONE);
					faiDialog.open(true);
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		newVersion = false;
		newVersion = PersistentSettings.isVersionChanged();
		// The What's New dialog appears only when the settings report a version change.
		if (newVersion) {
			NewVersionInfo nvi = new NewVersionInfo(agemameLayoutEditorShell, SWT.NONE);
			nvi.open();
		}

		// A layout named on the command line is loaded once the window and its dialogs are up.
		if (paramFileName != null) {
			// Loading goes through the same path as choosing a recent file, so a bad path just
			// shows the load error dialog.
			menuOpenFile(paramFileName);
		}

		// The usual SWT loop: dispatch events, sleep while none are waiting, and stop once the
		// shell is disposed.
		while (!agemameLayoutEditorShell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}
		// Settings, including recent files and the update flag, are written only here, after the
		// loop ends normally.
		PersistentSettings.writePropertiesFile();

	}

	/**
	 * @return the problemsComposite
	 */
	public Composite getProblemsComposite() {
		return problemsComposite;
	}

	/**
	 * @return the consoleComposite
	 */
	public Composite getConsoleComposite() {
		return consoleComposite;
	}

	/**
	 * @return the previewCanvas
	 */
	public Canvas getPreviewCanvas() {
		return previewCanvas;
	}

	/**
	 * @return the textViewComposite
	 */
	public Composite getTextViewComposite() {
		return textViewComposite;
	}

	/**
	 * @return the layoutXml
	 */
	public Text getLayoutXml() {
		return layoutXml;
	}

	/**
	 * createFileMenu
	 * @param menuBar
	 */
	public void createFileMenu(Menu menuBar) {

		MenuItem item = new MenuItem(menuBar, SWT.CASCADE);
		item.setText("File");
		Menu fileMenu = new Menu(agemameLayoutEditorShell, SWT.DROP_DOWN);
		item.setMenu(fileMenu);
		item = new MenuItem(fileMenu, SWT.PUSH);
		item.setText("&Open File...\tCtrl+O");
		item.setImage(SWTResourceManager.getImage(Version.getPathToImages() + "toolbar/" + "open.gif"));
		// MOD1 is Ctrl on most platforms and Command on macOS.
		item.setAccelerator(SWT.MOD1 + 'O');
		item.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				menuOpenFile();
			}
		});

		new MenuItem(fileMenu, SWT.SEPARATOR);

		// The recent-file list is read once, when this menu is built. Numbering follows the list
		// index, so entries a, null, c give items 1 a and 3 c.
		for (int i = 0; i < PersistentSettings.lastUsedFiles.size(); i++) {
			if (PersistentSettings.lastUsedFiles.get(i) != null) {
				item = new MenuItem(fileMenu, SWT.PUSH);
				// The path is kept as item data and read back by the listener, so each item opens
				// its own file.
				item.setData(PersistentSettings.lastUsedFiles.get(i));
				item.setText((i + 1) + " " + PersistentSettings.lastUsedFiles.get(i));
				item.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent event) {
						MenuItem item = (MenuItem) event.getSource();
						menuOpenFile(item.getData().toString());
					}
				});
			}
		}

		new MenuItem(fileMenu, SWT.SEPARATOR);

		save = new MenuItem(fileMenu, SWT.PUSH);
		save.setText("&Save\tCtrl+S");
		save.setEnabled(false);
		save.setImage(SWTResourceManager.getImage(Version.getPathToImages() + "toolbar/" + "save.gif"));
		save.setAccelerator(SWT.MOD1 + 'S');
		save.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				// Behaves like menuSave: with no current file, the Save dialog is shown.
				menuSaveAs(currentLayoutFile);
			}
		});

		saveas = new MenuItem(fileMenu, SWT.PUSH);
		saveas.setEnabled(false);
		saveas.setImage(SWTResourceManager.getImage(Version.getPathToImages() + "toolbar/" + "saveas.gif"));
		saveas.setText("Save &As...");
		saveas.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				// Passing null always shows the dialog, even when a file is loaded.
				menuSaveAs(null);
			}
		});

		new MenuItem(fileMenu, SWT.SEPARATOR);

		item = new MenuItem(fileMenu, SWT.PUSH);
		item.setText("E&xit");
		item.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				agemameLayoutEditorShell.close();
			}
		});
	}

	/**
	 * menuSaveAs
	 * @param infilename
	 */
	public void menuSaveAs(String infilename) {
		String filename = null;

		// With no target name, a Save dialog is shown that starts in lastPath and is prefilled
		// with the current file's bare name; on Windows, C:\layouts\reels.lay proposes reels.lay.
		if ((infilename == null) || (infilename.length() == 0)) {
			FileDialog fileChooser = new FileDialog(agemameLayoutEditorShell, SWT.SAVE);
			fileChooser.setFilterPath(lastPath);

			if (currentLayoutFile != null) {
				String name = currentLayoutFile;
				int nameStart = name.lastIndexOf(File.separatorChar);
				if (nameStart > -1) {
					name = name.substring(nameStart + 1);
				}
				fileChooser.setFileName(name);
			}

			fileChooser.setFilterExtensions(GuiMenuHandling.OPEN_FILTER_EXTENSIONS);
			fileChooser.setFilterNames(GuiMenuHandling.OPEN_FILTER_NAMES);
			filename = fileChooser.open();
			// Cancelling the dialog returns without writing anything.
			if (filename == null) {
				return;
			}
		} else {
			filename = infilename;
		}
		try {
			// Any failure while building or writing the XML is logged at SEVERE level and shown
			// in an error box. The status bar keeps its previous text.
			String res = layoutManager.toXml();
			// The whole model is serialised before the file is written, so a failure while
			// building the XML leaves the target file untouched.
			FileUtils.writeStringToFile(res, filename);
			// Later saves go to the file just written.
			currentLayoutFile = filename;
			log.info("Save of Layout [" + filename + "] complete");
			setStatusBarCaption("Save of Layout [" + filename + "] complete");
		} catch (Exception e) {
			log.severe(e.toString());
			GuiMenuHandling.showErrorDialog(agemameLayoutEditorShell, "saving", filename, e);
		}
	}

	/**
	 * menuSave
	 */
	public void menuSave() {
		// Saves to the loaded file, or asks for a name when none is loaded.
		menuSaveAs(currentLayoutFile);
	}

	/**
	 * menuOpenFile
	 */
	public void menuOpenFile() {
		menuOpenFile(null);
	}

	/**
	 * menuRefreshFile
	 */
	public void menuRefreshFile() {

		// With a file loaded, it is reread from disk without a dialog, which replaces the model
		// and drops any changes not yet saved; with none loaded, this acts like Open.
		String filename = currentLayoutFile;

		if (filename == null) {
			FileDialog fileChooser = new FileDialog(agemameLayoutEditorShell, SWT.OPEN);
			if (lastPath != null) {
				fileChooser.setFilterPath(lastPath);
			}
			fileChooser.setFilterExtensions(GuiMenuHandling.OPEN_FILTER_EXTENSIONS);
			fileChooser.setFilterNames(GuiMenuHandling.OPEN_FILTER_NAMES);
			filename = fileChooser.open();
			lastPath = fileChooser.getFilterPath();
		}

		if (filename == null) {
			return;
		}
		
		// Save and refresh are enabled before the load, so they stay enabled even when the load
		// fails.
		saveas.setEnabled(true);
				 save.setEnabled(true);
				 saveToolbarItem.setEnabled(true); refreshToolbarItem.setEnabled(true);
		 setStatusBarCaption("Loading [" + filename + "] - Please wait...");
		
		// The file joins the recent list before it is loaded, whether or not the load then
		// succeeds.
		PersistentSettings.addLastUsedFile(filename);
		Cursor waitCursor = new Cursor(display, SWT.CURSOR_WAIT);
		agemameLayoutEditorShell.setCursor(waitCursor);
		getPreviewCanvas().setCursor(waitCursor);
		try {
			long startTime = System.currentTimeMillis();
			layoutManager = new MameLayoutManager(filename);
			swtLayoutRenderer = new LayoutRenderer(display, layoutManager);
			swtSourceRenderer = new SourceRenderer(getLayoutXml(), layoutManager);

			// Both trees are emptied and given the new manager before they are filled, so no node
			// from the previous layout remains.
			itemsPanel.empty();

			explorerPanel.empty();

			itemsPanel.registerDependencies(layoutManager, imageCanvasGC, agemameLayoutEditorShell, getPreviewCanvas(), details, itemsPanel);
			explorerPanel.registerDependencies(layoutManager, imageCanvasGC, agemameLayoutEditorShell, getPreviewCanvas(), details, explorerPanel);
			log.finest("Populating items panel");
			itemsPanel.populateTree();
			log.finest("Populating explorer panel");
			explorerPanel.populateTree(filename);
			log.finest("done population");
			itemsPanel.setVisible(true);
			explorerPanel.setVisible(true);
			long loadTime = System.currentTimeMillis() - startTime;
			loadTime = loadTime / 1000;
			currentLayoutFile = filename;
			setStatusBarCaption("Loaded: " + currentLayoutFile);
			previewCanvas.redraw();
		} catch (FileNotFoundException e) {
			GuiMenuHandling.showErrorDialog(agemameLayoutEditorShell, "loading",filename, e);
		} catch (LayoutParseException e) {
			GuiMenuHandling.showErrorDialog(agemameLayoutEditorShell, "loading",filename, e);
		} catch (SWTException e) {
			GuiMenuHandling.showErrorDialog(agemameLayoutEditorShell, "loading",filename, e);
		} catch (SWTError e) {
			GuiMenuHandling.showErrorDialog(agemameLayoutEditorShell, "loading",filename, e);
		} catch (OutOfMemoryError e) {
			GuiMenuHandling.showErrorDialog(agemameLayoutEditorShell, "loading",filename, e);
		} finally {
			// Runs on every path: the shell cursor is cleared, the canvas gets the cross cursor
			// back and the wait cursor is disposed.
			agemameLayoutEditorShell.setCursor(null);
			getPreviewCanvas().setCursor(crossCursor);
			waitCursor.dispose();
		}
	}

	/**
	 * menuOpenFile
	 * @param filename
	 */
	public void menuOpenFile(String filename) {

		// Null means ask the user; the dialog starts in lastPath when one is known.
		if (filename == null) {
			FileDialog fileChooser = new FileDialog(agemameLayoutEditorShell, SWT.OPEN);
			if (lastPath != null) {
				fileChooser.setFilterPath(lastPath);
			}
			fileChooser.setFilterExtensions(GuiMenuHandling.OPEN_FILTER_EXTENSIONS);
			fileChooser.setFilterNames(GuiMenuHandling.OPEN_FILTER_NAMES);
			filename = fileChooser.open();
			lastPath = fileChooser.getFilterPath();
		}

		if (filename == null) {
			return;
		}
		
		// The load from here on repeats menuRefreshFile step for step, apart from its trace
		// logging; the two differ only in where the file name comes from.
		saveas.setEnabled(true);
				 save.setEnabled(true);
				 saveToolbarItem.setEnabled(true); refreshToolbarItem.setEnabled(true);
		 setStatusBarCaption("Loading [" + filename + "] - Please wait...");
		
		PersistentSettings.addLastUsedFile(filename);
		Cursor waitCursor = new Cursor(display, SWT.CURSOR_WAIT);
		agemameLayoutEditorShell.setCursor(waitCursor);
		getPreviewCanvas().setCursor(waitCursor);
		try {
			long startTime = System.currentTimeMillis();
			layoutManager = new MameLayoutManager(filename);
			swtLayoutRenderer = new LayoutRenderer(display, layoutManager);
			swtSourceRenderer = new SourceRenderer(getLayoutXml(), layoutManager);

			itemsPanel.empty();

			explorerPanel.empty();

			itemsPanel.registerDependencies(layoutManager, imageCanvasGC, agemameLayoutEditorShell, getPreviewCanvas(), details, itemsPanel);
			explorerPanel.registerDependencies(layoutManager, imageCanvasGC, agemameLayoutEditorShell, getPreviewCanvas(), details, explorerPanel);
			itemsPanel.populateTree();
			explorerPanel.populateTree(filename);
			itemsPanel.setVisible(true);
			explorerPanel.setVisible(true);
			long loadTime = System.currentTimeMillis() - startTime;
			loadTime = loadTime / 1000;
			currentLayoutFile = filename;
			setStatusBarCaption("Loaded: " + currentLayoutFile);
			previewCanvas.redraw();
		} catch (FileNotFoundException e) {
			GuiMenuHandling.showErrorDialog(agemameLayoutEditorShell, "loading",filename, e);
		} catch (LayoutParseException e) {
			GuiMenuHandling.showErrorDialog(agemameLayoutEditorShell, "loading",filename, e);
		} catch (SWTException e) {
			GuiMenuHandling.showErrorDialog(agemameLayoutEditorShell, "loading",filename, e);
		} catch (SWTError e) {
			GuiMenuHandling.showErrorDialog(agemameLayoutEditorShell, "loading",filename, e);
		} catch (OutOfMemoryError e) {
			GuiMenuHandling.showErrorDialog(agemameLayoutEditorShell, "loading",filename, e);
		} finally {
			agemameLayoutEditorShell.setCursor(null);
			getPreviewCanvas().setCursor(crossCursor);
			waitCursor.dispose();
		}

	}

	private String getStatusBarCaption() {
		return statusBarCaption.getText();
	}

	private void setStatusBarCaption(String text) {
		statusBarCaption.setText(text);		
	}

	/**
	 * Draws with the GC kept on the canvas rather than a paint event's GC; like the other
	 * overload, it needs a renderer, which exists only after a load.
	 */
	public void paintSprites() {
		paintSprites(imageCanvasGC);
	}

	public void paintSprites(GC gc) {
		 swtLayoutRenderer.paintLayout(gc);
		// Sizing the canvas to the largest width and height the renderer reports lets the scrolled
		// composite scroll over the whole layout.
		previewCanvas.setSize(swtLayoutRenderer.largestWidth, swtLayoutRenderer.largestHeight);
	}

	private void paintImage(PaintEvent event) {
		paintSprites(event.gc);
	}

	/**
	 * The menu passed in is not used: a fresh bar menu is built, installed on the shell and filled
	 * with File, Debug and Help, which is their order on the bar.
	 */
	private Menu createMenuBar(Menu menuBar) {
		// Setup a menu bar for the main window
		menuBar = new Menu(agemameLayoutEditorShell, SWT.BAR);
		agemameLayoutEditorShell.setMenuBar(menuBar);
		createFileMenu(menuBar);
		createDebugMenu(menuBar);
		createHelpMenu(menuBar);
		return menuBar;
	}

	private void createDebugMenu(Menu menuBar) {
		// Selecting a radio menu item sends a selection event to the item being unselected as well
		// as to the newly selected one, so only the selected item acts. Its caption is parsed as a
		// standard Level name and applied to both hierarchies.
		SelectionListener radioSelected = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				MenuItem radio = (MenuItem) event.widget;
				if (radio.getSelection())
				{
					Logger.getLogger("uk.co.obdadex").setLevel(Level.parse(radio.getText()));
					Logger.getLogger("com.fruitforums").setLevel(Level.parse(radio.getText()));
				}
			}
		};


		MenuItem item = new MenuItem(menuBar, SWT.CASCADE);
		item.setText("Debug");
		Menu debugMenu = new Menu(agemameLayoutEditorShell, SWT.DROP_DOWN);
		item.setMenu(debugMenu);

	      
	     // Toggles whether the console handler is attached to both logger hierarchies; it starts
	     // ticked because main has already attached the handler.
	     final MenuItem applicationConsoleLog = new MenuItem (debugMenu, SWT.CHECK);
	      applicationConsoleLog.addListener(SWT.Selection, new Listener()
	      {
	         public void handleEvent(Event event)
	         {
					if (applicationConsoleLog.getSelection())
					{
						Logger.getLogger("uk.co.obdadex").addHandler(handler);
						Logger.getLogger("com.fruitforums").addHandler(handler);
					} else
					{
						Logger.getLogger("uk.co.obdadex").removeHandler(handler);
						Logger.getLogger("com.fruitforums").removeHandler(handler);	
					}
	        }
	      });


	     applicationConsoleLog.setSelection(true);
	    		  applicationConsoleLog.setText("Log to Application");

	    		  new MenuItem(debugMenu, SWT.SEPARATOR);
	    		  
		item = new MenuItem(debugMenu, SWT.RADIO);
		item.setText("ALL");
		item.setData("ALL");
		item.addSelectionListener(radioSelected);

		item = new MenuItem(debugMenu, SWT.RADIO);
		item.setText("FINE");
		item.setData("FINE");
		item.addSelectionListener(radioSelected);

		item = new MenuItem(debugMenu, SWT.RADIO);
		item.setText("INFO");
		item.setData("INFO");
		// INFO is preselected to match the level set in main.
		item.setSelection(true);
		item.addSelectionListener(radioSelected);

		item = new MenuItem(debugMenu, SWT.RADIO);
		item.setText("WARNING");
		item.setData("WARNING");
		item.addSelectionListener(radioSelected);

		item = new MenuItem(debugMenu, SWT.RADIO);
		item.setText("SEVERE");
		item.setData("SEVERE");
		item.addSelectionListener(radioSelected);

		item = new MenuItem(debugMenu, SWT.RADIO);
		item.setText("OFF");
		item.setData("OFF");
		item.addSelectionListener(radioSelected);
	}

	void createHelpMenu(Menu menuBar) {
		MenuItem item = new MenuItem(menuBar, SWT.CASCADE);
		item.setText("Help");
		Menu helpMenu = new Menu(agemameLayoutEditorShell, SWT.DROP_DOWN);
		item.setMenu(helpMenu);
		MenuItem helpMenuItem = new MenuItem(helpMenu, SWT.NONE);
		helpMenuItem.setImage(SWTResourceManager.getImage(Version.getPathToImages() + "toolbar/" + "help.gif"));
		helpMenuItem.setText("Help Contents");
		helpMenuItem.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
			}
		});

		new MenuItem(helpMenu, SWT.SEPARATOR);

		MenuItem softwareUpdatesMenuItem = new MenuItem(helpMenu, SWT.CASCADE);
		softwareUpdatesMenuItem.setText("Software Updates");

		Menu softwareUpdatesMenu = new Menu(softwareUpdatesMenuItem);
		softwareUpdatesMenuItem.setMenu(softwareUpdatesMenu);

		MenuItem findAndInstallMenuItem = new MenuItem(softwareUpdatesMenu, SWT.NONE);
		findAndInstallMenuItem.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				FindAndInstall faiDialog = new FindAndInstall(agemameLayoutEditorShell, SWT.NONE);
				// Opened with false, while the automatic check at startup passes true.
				faiDialog.open(false);
			}
		});
		findAndInstallMenuItem.setText("Find and Install");
		findAndInstallMenuItem.setImage(SWTResourceManager.getImage(Version.getPathToImages() + "toolbar/" + "findAndInstall.gif"));

		MenuItem manageConfigurationMenuItem = new MenuItem(softwareUpdatesMenu, SWT.NONE);
		manageConfigurationMenuItem.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				ManageConfiguration mfDialog = new ManageConfiguration(agemameLayoutEditorShell, SWT.NONE);
				mfDialog.open();
			}
		});
		manageConfigurationMenuItem.setText("Manage Configuration");
		manageConfigurationMenuItem.setImage(SWTResourceManager.getImage(Version.getPathToImages() + "toolbar/" + "manageConfiguration.gif"));

		new MenuItem(helpMenu, SWT.SEPARATOR);

		item = new MenuItem(helpMenu, SWT.PUSH);
		item.setText("Whats New?");
		item.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				NewVersionInfo nvi = new NewVersionInfo(agemameLayoutEditorShell, SWT.NONE);
				nvi.open();
			}
		});

		item = new MenuItem(helpMenu, SWT.PUSH);
		item.setText("About");
		item.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				aboutPressed();
			}
		});
	}

	/**
	 * aboutPressed
	 */
	public void aboutPressed() {
		AboutDialog about = new AboutDialog(agemameLayoutEditorShell, SWT.NONE);
		about.open();
	}

	/**
	 * @return the consoleText
	 */
	public Text getConsoleText() {
		return consoleText;
	}
	
	
	/**
	 * Formats each record as time, level and message on one line, for example 14:03:07.250 [INFO]:
	 * text, and appends it to the console tab. It touches SWT widgets, so records must be logged
	 * from the display thread, because SWT refuses widget access from any other thread.
	 */
	class ApplicationHandler extends Handler {
		@Override
		public void publish(LogRecord record) {
			StringBuffer message = new StringBuffer();
			Date d = new Date(record.getMillis());
			
			message.append(sdf.format(d));
			message.append(" [");
			message.append(record.getLevel());
			message.append("]");
			message.append(": ");
			
			message.append(record.getMessage());
			
			message.append("\n");
				// When the existing text plus the new line would pass the text limit, the oldest
				// characters are dropped, just as many as would not fit. For example, with 29990
				// characters present and a 20-character line, the first 10 characters go and the
				// line is then appended.
				if (getConsoleText().getText().length()+message.toString().length() > getConsoleText().getTextLimit())
				{
					getConsoleText().setText(getConsoleText().getText(getConsoleText().getText().length()+message.toString().length()-getConsoleText().getTextLimit(),getConsoleText().getText().length()));
				}	
				
			getConsoleText().append(message.toString());
		}

		@Override
		public void close() {
		}

		@Override
		public void flush() {
			// Only asks the console to repaint, because publish has already appended the text.
			getConsoleText().redraw();
		}
		
	}

	/**
	 * @return the statusProgressBar
	 */
	public ProgressBar getStatusProgressBar() {
		return statusProgressBar;
	}

}
