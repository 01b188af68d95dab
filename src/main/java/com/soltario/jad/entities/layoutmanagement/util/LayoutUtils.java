/*
 * Builds the in-memory screen templates and portlet lists for a layout manager from fixed values.
 * Each template is a tree of DynamicLayout nodes. A vertical root holds a top area, a horizontal
 * middle row and a bottom area, and the middle row holds the left, work and right areas. Nodes are
 * linked child-to-parent through setParent and ranked by setOrder. The createArea and createLayout
 * helpers fill in the Area and DynamicLayout objects, and each template builder wraps the nodes in
 * a DefaultTemplateLayout that keeps a direct reference to every node. Portlet definitions are
 * created once, as static fields when the class initializes, and the same instances are reused in
 * every portlet list and area this class builds.
 */
package com.soltario.jad.entities.layoutmanagement.util;

import com.soltario.jad.entities.layoutmanagement.Area;
import com.soltario.jad.entities.layoutmanagement.DefaultTemplateLayout;
import com.soltario.jad.entities.layoutmanagement.DynamicLayout;
import com.soltario.jad.entities.layoutmanagement.LayoutType;
import com.soltario.jad.entities.layoutmanagement.Portlet;
import com.soltario.jad.layout.InteractionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static builders and static fields, so an instance made through the public constructor
 * carries no state of its own.
 */
public class LayoutUtils {
	
	/**
	 * Each constant pairs its enum name with a separate string from getName, and the two are used
	 * differently. For example, WORKAREA gives name() "WORKAREA" but getName() "workArea". getName
	 * becomes the Area name, while buildDefaultTemplateLayout builds node uiIds and titles from
	 * name().
	 */
	public enum Areas {
		TOP("top"), 
		BOTTOM("bottom"),
		RIGHT("right"),
		LEFT("left"),
		WORKAREA("workArea");
		
		/**
		 * Set once by the constructor and only read afterwards through getName.
		 */
		private String name;
		
		Areas(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}
	}
	
	/**
	 * Created during static initialization by createPortlet, which reads no static field, so the
	 * order of these declarations does not matter. The fifth and sixth arguments are height then
	 * width, so this portlet gets height 48% and width 40%.
	 */
	private static Portlet smartPadPortlet = createPortlet("SmartPadPortlet", "application.portlet.label.SmartPad",
			"SYSTEM/portlets/smartPad/smartPad.jsp", "PortletSmartPad", "48%", "40%");
	
	/**
	 * This same object is returned by getSamplePortlets and placed in the left area of the sample
	 * template, so a change made through one reference shows up in both.
	 */
	private static Portlet samplePortlet = createPortlet("SamplePortlet", "application.portlet.label.samplePortlet",
			"Soltario.user.ui.sample.SamplePortlet", "PortletSamplePortlet", "47%", "25%");
	
	/**
	 * Both default sizes are 100%.
	 */
	private static Portlet guidancePortlet = createPortlet("GuidancePortlet", "application.portlet.label.guidance",
			"Soltario.system.ui.interact.InteractionGuidance", "PortletGuidancePortlet", "100%", "100%");
	
	/**
	 * The height "340" has no percent sign while the width is "25%"; createPortlet stores both
	 * strings unchanged, so any unit is decided by whatever reads them. This portlet and the next
	 * three share the privilege string PortletSamplePortlet with samplePortlet.
	 */
	private static Portlet emcCustomerInfoPortlet = createPortlet("customerInfo", "application.portlet.label.customerInfo",
			"Soltario.system.ui.customerinfo.CustomerInfo", "PortletSamplePortlet", "340", "25%");
	
	private static Portlet emcCustomerHistoryPortlet = createPortlet("customerHistory", "application.portlet.label.customerHistory",
			"Soltario.system.ui.conversationHistory.CustomerHistoryPanel", "PortletSamplePortlet", "100%", "100%");
	
	private static Portlet chatAutoTextPortlet = createPortlet("chatAutoText", "application.portlet.label.chatAutoText",
			"Soltario.system.ui.chat.ChatAutoTextPanel", "PortletSamplePortlet", "100%", "100%");
	
	private static Portlet dispositionNotesPortlet = createPortlet("dispositionNotes", "application.portlet.label.dispositionNotes",
			"Soltario.system.ui.disposition.DispositionNotesPanel", "PortletSamplePortlet", "100%", "100%");

	public LayoutUtils() {
		
	}
	
	/**
	 * Returns a new list on each call, so callers can add or remove entries without affecting
	 * other results. The Portlet objects inside are the shared static instances, however, so a
	 * setter called on one of them changes it everywhere. The order is smart pad, guidance,
	 * sample.
	 */
	public static List<Portlet> getSamplePortlets() {
		List<Portlet> defaultPortlets = new ArrayList<Portlet>();
		defaultPortlets.add(smartPadPortlet);
		defaultPortlets.add(guidancePortlet);
		defaultPortlets.add(samplePortlet);
		return defaultPortlets;
	}
	
	/**
	 * Builds a fresh list of the four portlets placed by the email, chat and voice templates, in
	 * the order customer info, customer history, disposition notes, chat auto text. Of these,
	 * chatAutoTextPortlet is placed only in the chat template's bottom area.
	 */
	public static List<Portlet> getEMCPortlets() {
		List<Portlet> emcPortlets = new ArrayList<Portlet>();

		emcPortlets.add(emcCustomerInfoPortlet);
		emcPortlets.add(emcCustomerHistoryPortlet);
		emcPortlets.add(dispositionNotesPortlet);
		emcPortlets.add(chatAutoTextPortlet);
        
        return emcPortlets;
	}
	
  /**
   * Builds a five-area template for a caller-given UI id, title and project, unlike the fixed
   * templates from getDefaultTemplateLayouts. Every area is non-collapsible, the tab-area flags
   * are not set, and the root is marked as not the default. Child uiIds and titles are the enum
   * constant name followed by uiId: uiId "main" yields "TOPmain", "HORIZONTALmain", "LEFTmain",
   * "WORKAREAmain", "RIGHTmain" and "BOTTOMmain". Two calls with the same uiId therefore produce
   * the same child ids.
   */
  public static DefaultTemplateLayout buildDefaultTemplateLayout(String uiId, String title, String projectId) {
	  // createArea takes width before height. So the top area gets a 20% height and a null width,
	  // while the left and right areas get widths and null heights.
	  Area defaultTemplateAreaTop = createArea(Areas.TOP.getName(), null, "20%", false);

	  Area defaultTemplateAreaLeft = createArea(Areas.LEFT.getName(), "27%", null, false);
	  
	  // The work area is the only one given both sizes here, width "40" and height "600", whereas
	  // the fixed templates leave its width null.
	  Area defaultTemplateWorkArea = createArea(Areas.WORKAREA.getName(), "40", "600", false);

	  Area defaultTemplateAreaRight = createArea(Areas.RIGHT.getName(), "25%", null, false);
	  
	  Area defaultTemplateAreaBottom = createArea(Areas.BOTTOM.getName(), null, "20%", false);
	  
	  //<<<<<<<<<<<<<<<<<<<<<<<< Building the default layout >>>>>>>>>>>>>>>>>>>>>>>>>>
	  DefaultTemplateLayout defaultTemplateLayout = new DefaultTemplateLayout();
	  // Title, project and uiId are copied to both the template and its vertical root, and the
	  // root keeps the uiId without any prefix.
	  defaultTemplateLayout.setTitle(title);
	  defaultTemplateLayout.setProjectId(projectId);
	  defaultTemplateLayout.setUiId(uiId);

	  DynamicLayout verticalLayout = new DynamicLayout();
	  verticalLayout.setType(LayoutType.VERTICAL.name());
	  verticalLayout.setTitle(title);
	  verticalLayout.setDefaultLayout(false);
	  verticalLayout.setUiId(uiId);
	  verticalLayout.setProjectId(projectId);

	  // Order is counted within each parent. Under the vertical root it is top 0, middle row 1,
	  // bottom 2; under the horizontal row it is left 0, work 1, right 2.
	  DynamicLayout topAreaLayout = new DynamicLayout();
	  topAreaLayout.setParent(verticalLayout);
	  topAreaLayout.setArea(defaultTemplateAreaTop);
	  topAreaLayout.setOrder(0);
	  topAreaLayout.setType(LayoutType.SIMPLE.name());
	  topAreaLayout.setTitle(Areas.TOP.name() + uiId);
	  topAreaLayout.setUiId(Areas.TOP.name() + uiId);
	  topAreaLayout.setProjectId(projectId);

	  // The middle row is given no Area; it only groups the left, work and right nodes. Its ids
	  // come from LayoutType.HORIZONTAL rather than from Areas.
	  DynamicLayout middleAreaHLayout = new DynamicLayout();
	  middleAreaHLayout.setParent(verticalLayout);
	  middleAreaHLayout.setOrder(1);
	  middleAreaHLayout.setType(LayoutType.HORIZONTAL. name());
	  middleAreaHLayout.setTitle(LayoutType.HORIZONTAL.name() + uiId);
	  middleAreaHLayout.setUiId(LayoutType.HORIZONTAL.name() + uiId);
	  middleAreaHLayout.setProjectId(projectId);

	  DynamicLayout leftAreaLayout = new DynamicLayout();
	  leftAreaLayout.setParent(middleAreaHLayout);
	  leftAreaLayout.setArea(defaultTemplateAreaLeft);
	  leftAreaLayout.setOrder(0);
	  leftAreaLayout.setType(LayoutType.SIMPLE.name());
	  leftAreaLayout.setTitle(Areas.LEFT.name()+ uiId);
	  leftAreaLayout.setUiId(Areas.LEFT.name()+ uiId);
	  leftAreaLayout.setProjectId(projectId);

	  DynamicLayout workAreaLayout = new DynamicLayout();
	  workAreaLayout.setParent(middleAreaHLayout);
	  workAreaLayout.setArea(defaultTemplateWorkArea);
	  workAreaLayout.setOrder(1);
	  workAreaLayout.setType(LayoutType.SIMPLE.toString());
	  workAreaLayout.setTitle(Areas.WORKAREA.name()+ uiId);
	  workAreaLayout.setUiId(Areas.WORKAREA.name()+ uiId);
	  workAreaLayout.setProjectId(projectId);

	  DynamicLayout rightAreaLayout = new DynamicLayout();
	  rightAreaLayout.setParent(middleAreaHLayout);
	  rightAreaLayout.setArea(defaultTemplateAreaRight);
	  rightAreaLayout.setOrder(2);
	  rightAreaLayout.setType(LayoutType.SIMPLE.name());
	  rightAreaLayout.setTitle(Areas.RIGHT.name()+ uiId);
	  rightAreaLayout.setUiId(Areas.RIGHT.name()+ uiId);
	  rightAreaLayout.setProjectId(projectId);

	  DynamicLayout bottomAreaLayout = new DynamicLayout();
	  bottomAreaLayout.setParent(verticalLayout);
	  bottomAreaLayout.setArea(defaultTemplateAreaBottom);
	  bottomAreaLayout.setOrder(2);
	  bottomAreaLayout.setType(LayoutType.SIMPLE.name());
	  bottomAreaLayout.setTitle(Areas.BOTTOM.name()+ uiId);
	  bottomAreaLayout.setUiId(Areas.BOTTOM.name()+ uiId);
	  bottomAreaLayout.setProjectId(projectId);

	  // Children point to their parent, but nothing here adds them to the parent. The template's
	  // setters are therefore what give callers direct access to every node.
	  defaultTemplateLayout.setMainVerticalLayout(verticalLayout);
	  defaultTemplateLayout.setTopAreaLayout(topAreaLayout);
	  defaultTemplateLayout.setMiddleAreaHorizontalLayout(middleAreaHLayout);
	  defaultTemplateLayout.setLeftAreaLayout(leftAreaLayout);
	  defaultTemplateLayout.setWorkAreaLayout(workAreaLayout);
	  defaultTemplateLayout.setRightAreaLayout(rightAreaLayout);
	  defaultTemplateLayout.setBottomAreaLayout(bottomAreaLayout);
	  
	  return defaultTemplateLayout;
  }
  
  /**
   * Copies the arguments into a new Portlet and sets the project id to "*" for every portlet made
   * here. Height comes before width in this parameter list, the reverse of createArea.
   */
  private static Portlet createPortlet(String uui, String title, String url, String privilege, String height, String width) {
	  Portlet portlet = new Portlet();
	  portlet.setProjectId("*");
	  portlet.setUiId(uui);
	  portlet.setTitle(title);
	  portlet.setUrl(url);
	  portlet.setPrivilege(privilege);
	  portlet.setDefaultHeight(height);
	  portlet.setDefaultWidth(width);
		
	  return portlet;
  }
  
  /**
   * A null width or height is stored as given. This is how the top and bottom areas leave width
   * open and the side areas leave height open. No portlets are set here; the template builders
   * attach them afterwards with setPortlets.
   */
  private static Area createArea(String name, String width, String height, boolean collapsible){
	  Area area = new Area();
	  area.setName(name);
	  area.setHeight(height);
	  area.setWidth(width);
	  area.setCollapsible(collapsible);
	  
	  return area;
  }

  /**
   * Creates a node already linked to its parent, with an empty title and the given uiId. The
   * project id is left unset, unlike in buildDefaultTemplateLayout, which sets it on every node.
   * The builders pass a null area for the middle row.
   */
  private static DynamicLayout createLayout(DynamicLayout parent, Area area, int order, String type, String uui) {
	  DynamicLayout layout = new DynamicLayout();
	  layout.setParent(parent);
	  layout.setArea(area);
	  layout.setOrder(order);
	  layout.setTitle("");
	  layout.setType(type);
	  layout.setUiId(uui);

	  return layout;
  }
  
  /**
   * Builds four new templates on each call, in the order default, sample, email, chat. The voice
   * template is produced only by calling createEMCVoiceTemplateLayout directly. Separate calls
   * share no layout or area objects, only the static portlets.
   */
  public static List<DefaultTemplateLayout> getDefaultTemplateLayouts(){
	  List<DefaultTemplateLayout> defaultTemplateLayoutSet = new ArrayList<DefaultTemplateLayout>();
	  
	  defaultTemplateLayoutSet.add(createDefaultTemplateLayout());
	  
	  defaultTemplateLayoutSet.add(createSampleTemplateLayout());
	  
	  defaultTemplateLayoutSet.add(createEmailTemplateLayout());
	  
	  defaultTemplateLayoutSet.add(createChatTemplateLayout());
	  
	  return defaultTemplateLayoutSet;
	  
  }

  /*
   * Creates the default Layout Structure containing 5 Areas (Top, Bottom, Left, Right, WorkArea)
   */
  private static DefaultTemplateLayout createDefaultTemplateLayout(){
	  // Only this root is flagged as the default layout; the sample, email, chat and voice roots
	  // never call setDefaultLayout. No interaction type is set here. The side, top and bottom
	  // areas are collapsible, while the work area is not and has height 600 with no width.
	  DynamicLayout defaultLayout            							= new DynamicLayout();
	  defaultLayout.setType(LayoutType.VERTICAL.name());
	  defaultLayout.setDefaultLayout(true);
	  defaultLayout.setUiId("default");
	  
	  Area defaultAreaTop                									= createArea(Areas.TOP.getName(), null, "20%", true);
	  
	  Area defaultAreaLeft											  	= createArea(Areas.LEFT.getName(), "27%", null, true);
	  
	  Area defaultWorkArea												= createArea(Areas.WORKAREA.getName(), null, "600", false);
	  
	  Area defaultAreaRight                								= createArea(Areas.RIGHT.getName(), "25%", null, true);
	  
	  Area defaultAreaBottom               								= createArea(Areas.BOTTOM.getName(), null, "20%", true);

	  // Each createLayout call receives its parent, so the middle row must exist before the left,
	  // work and right nodes that point to it.
	  DynamicLayout defaultTopAreaSimpleLayout       					= createLayout(defaultLayout, defaultAreaTop, 0, LayoutType.SIMPLE.name(), "defaultTopAreaSimpleLayout");
	  
	  DynamicLayout defaultMiddleAreaHorizontalLayout 					= createLayout(defaultLayout, null, 1, LayoutType.HORIZONTAL.name(), "defaultMiddleAreaHorizontalLayout");

	  DynamicLayout defaultLeftAreaSimpleLayout       					= createLayout(defaultMiddleAreaHorizontalLayout, defaultAreaLeft, 0, LayoutType.SIMPLE.name(), "defaultLeftAreaSimpleLayout");

	  DynamicLayout defaultWorkAreaSimpleLayout       					= createLayout(defaultMiddleAreaHorizontalLayout, defaultWorkArea, 1, LayoutType.SIMPLE.name(), "defaultWorkAreaSimpleLayout");
	  
	  DynamicLayout defaultRightAreaSimpleLayout      					= createLayout(defaultMiddleAreaHorizontalLayout, defaultAreaRight, 2, LayoutType.SIMPLE.name(), "defaultRightAreaSimpleLayout");

	  DynamicLayout defaultBottomAreaSimpleLayout     					= createLayout(defaultLayout, defaultAreaBottom, 2, LayoutType.SIMPLE.name(), "defaultBottomAreaSimpleLayout");
	  
	  // Both tab-area flags are set on the root only; none of the child nodes get them.
	  defaultLayout.setTopAreaWidthAsTabArea(true);
	  defaultLayout.setBottomAreaWidthAsTabArea(true);
	  
	  DefaultTemplateLayout defaultTemplateLayout						= new DefaultTemplateLayout();
	  defaultTemplateLayout.setMainVerticalLayout(defaultLayout);

	  defaultTemplateLayout.setTopAreaLayout(defaultTopAreaSimpleLayout);
	  defaultTemplateLayout.setMiddleAreaHorizontalLayout(defaultMiddleAreaHorizontalLayout);
	  defaultTemplateLayout.setLeftAreaLayout(defaultLeftAreaSimpleLayout);
	  defaultTemplateLayout.setWorkAreaLayout(defaultWorkAreaSimpleLayout);
	  defaultTemplateLayout.setRightAreaLayout(defaultRightAreaSimpleLayout);
	  defaultTemplateLayout.setBottomAreaLayout(defaultBottomAreaSimpleLayout);

	  // The root's title is never set in this method, so the template receives whatever getTitle
	  // returns for a new DynamicLayout. The uiId is "default".
	  defaultTemplateLayout.setTitle(defaultLayout.getTitle());
	  defaultTemplateLayout.setUiId(defaultLayout.getUiId());
	  
	  return defaultTemplateLayout;
  }
  
  /*
   * Creates the sample Layout Structure containing 5 Areas (Top, Bottom, Left, Right, WorkArea)
   */
  private static DefaultTemplateLayout createSampleTemplateLayout(){
	  // This root has the same tree shape as the default template, but it is not flagged default,
	  // the left area is 25% wide instead of 27%, and one portlet is attached.
	  DynamicLayout sampleLayout            							= new DynamicLayout();
	  sampleLayout.setType(LayoutType.VERTICAL.name());
	  sampleLayout.setUiId("sample");
	  
	  Area sampleAreaTop                									= createArea(Areas.TOP.getName(), null, "20%", true);
	  
	  Area sampleAreaLeft											  	= createArea(Areas.LEFT.getName(), "25%", null, true);
	  
	  Area sampleWorkArea												= createArea(Areas.WORKAREA.getName(), null, "600", false);
	  
	  Area sampleAreaRight               								= createArea(Areas.RIGHT.getName(), "25%", null, true);
	  
	  Area sampleAreaBottom               								= createArea(Areas.BOTTOM.getName(), null, "20%", true);
	  
	  // This list holding samplePortlet is attached to the left area, so the bottom area of this
	  // template gets no portlets set.
	  List<Portlet> sampleAreaBottomPortlets         					= new ArrayList<Portlet>(); 
	  sampleAreaBottomPortlets.add(samplePortlet);

	  sampleAreaLeft.setPortlets(sampleAreaBottomPortlets);
	  
	  DynamicLayout sampleTopAreaSimpleLayout       					= createLayout(sampleLayout, sampleAreaTop, 0, LayoutType.SIMPLE.name(), "sampleTopAreaSimpleLayout");
	  
	  DynamicLayout sampleMiddleAreaHorizontalLayout 					= createLayout(sampleLayout, null, 1, LayoutType.HORIZONTAL.name(), "sampleMiddleAreaHorizontalLayout");

	  DynamicLayout sampleLeftAreaSimpleLayout       					= createLayout(sampleMiddleAreaHorizontalLayout, sampleAreaLeft, 0, LayoutType.SIMPLE.name(), "sampleLeftAreaSimpleLayout");

	  DynamicLayout sampleWorkAreaSimpleLayout       					= createLayout(sampleMiddleAreaHorizontalLayout, sampleWorkArea, 1, LayoutType.SIMPLE.name(), "sampleWorkAreaSimpleLayout");
	  
	  DynamicLayout sampleRightAreaSimpleLayout      					= createLayout(sampleMiddleAreaHorizontalLayout, sampleAreaRight, 2, LayoutType.SIMPLE.name(), "sampleRightAreaSimpleLayout");

	  DynamicLayout sampleBottomAreaSimpleLayout     					= createLayout(sampleLayout, sampleAreaBottom, 2, LayoutType.SIMPLE.name(), "sampleBottomAreaSimpleLayout");
	  
	  sampleLayout.setTopAreaWidthAsTabArea(true);
	  sampleLayout.setBottomAreaWidthAsTabArea(true);
	  
	  DefaultTemplateLayout sampleTemplateLayout						= new DefaultTemplateLayout();
	  sampleTemplateLayout.setMainVerticalLayout(sampleLayout);

	  sampleTemplateLayout.setTopAreaLayout(sampleTopAreaSimpleLayout);
	  sampleTemplateLayout.setMiddleAreaHorizontalLayout(sampleMiddleAreaHorizontalLayout);
	  sampleTemplateLayout.setLeftAreaLayout(sampleLeftAreaSimpleLayout);
	  sampleTemplateLayout.setWorkAreaLayout(sampleWorkAreaSimpleLayout);
	  sampleTemplateLayout.setRightAreaLayout(sampleRightAreaSimpleLayout);
	  sampleTemplateLayout.setBottomAreaLayout(sampleBottomAreaSimpleLayout);

	  sampleTemplateLayout.setTitle(sampleLayout.getTitle());
	  sampleTemplateLayout.setUiId(sampleLayout.getUiId());
	  
	  return sampleTemplateLayout;
  }
  
  /*
   * Creates the email Layout Structure containing 5 Areas (Top, Bottom, Left, Right, WorkArea)
   */
  private static DefaultTemplateLayout createEmailTemplateLayout(){
	  // Tagged with the Email interaction type by its enum name. The right area is widened to 60%,
	  // and the bottom area gets the fixed height "200" instead of a percentage.
	  DynamicLayout emailLayout            								= new DynamicLayout();
	  emailLayout.setType(LayoutType.VERTICAL.name());
	  emailLayout.setUiId("email");
	  emailLayout.setInteractionType(InteractionType.Email.name());
	  
	  Area emailAreaTop                									= createArea(Areas.TOP.getName(), null, "20%", true);
	  
	  Area emailAreaLeft											  	= createArea(Areas.LEFT.getName(), "25%", null, true);
	  
	  Area emailWorkArea												= createArea(Areas.WORKAREA.getName(), null, "600", false);
	  
	  Area emailAreaRight               									= createArea(Areas.RIGHT.getName(), "60%", null, true);
	  
	  Area emailAreaBottom               									= createArea(Areas.BOTTOM.getName(), null, "200", true);
	  
	  // Customer info then customer history go into the right area, in that order. The bottom area
	  // gets disposition notes alone.
	  List<Portlet> rightAreaBottomPortlets 								= new ArrayList<Portlet>(); 
	  rightAreaBottomPortlets.add(emcCustomerInfoPortlet);
	  rightAreaBottomPortlets.add(emcCustomerHistoryPortlet);

	  emailAreaRight.setPortlets(rightAreaBottomPortlets);
	  
	  List<Portlet> bottomAreaPortlets 								= new ArrayList<Portlet>(); 
	  bottomAreaPortlets.add(dispositionNotesPortlet);

	  emailAreaBottom.setPortlets(bottomAreaPortlets);
	  
	  DynamicLayout emailTopAreaSimpleLayout       					= createLayout(emailLayout, emailAreaTop, 0, LayoutType.SIMPLE.name(), "emailTopAreaSimpleLayout");
	  
	  DynamicLayout emailMiddleAreaHorizontalLayout 					= createLayout(emailLayout, null, 1, LayoutType.HORIZONTAL.name(), "emailMiddleAreaHorizontalLayout");

	  DynamicLayout emailLeftAreaSimpleLayout       					= createLayout(emailMiddleAreaHorizontalLayout, emailAreaLeft, 0, LayoutType.SIMPLE.name(), "emailLeftAreaSimpleLayout");

	  DynamicLayout emailWorkAreaSimpleLayout       					= createLayout(emailMiddleAreaHorizontalLayout, emailWorkArea, 1, LayoutType.SIMPLE.name(), "emailWorkAreaSimpleLayout");
	  
	  DynamicLayout emailRightAreaSimpleLayout      					= createLayout(emailMiddleAreaHorizontalLayout, emailAreaRight, 2, LayoutType.SIMPLE.name(), "emailRightAreaSimpleLayout");

	  DynamicLayout emailBottomAreaSimpleLayout     					= createLayout(emailLayout, emailAreaBottom, 2, LayoutType.SIMPLE.name(), "emailBottomAreaSimpleLayout");
	  
	  emailLayout.setTopAreaWidthAsTabArea(true);
	  emailLayout.setBottomAreaWidthAsTabArea(true);
	  
	  DefaultTemplateLayout emailTemplateLayout						= new DefaultTemplateLayout();
	  emailTemplateLayout.setMainVerticalLayout(emailLayout);

	  emailTemplateLayout.setTopAreaLayout(emailTopAreaSimpleLayout);
	  emailTemplateLayout.setMiddleAreaHorizontalLayout(emailMiddleAreaHorizontalLayout);
	  emailTemplateLayout.setLeftAreaLayout(emailLeftAreaSimpleLayout);
	  emailTemplateLayout.setWorkAreaLayout(emailWorkAreaSimpleLayout);
	  emailTemplateLayout.setRightAreaLayout(emailRightAreaSimpleLayout);
	  emailTemplateLayout.setBottomAreaLayout(emailBottomAreaSimpleLayout);

	  emailTemplateLayout.setTitle(emailLayout.getTitle());
	  emailTemplateLayout.setUiId(emailLayout.getUiId());
	  
	  return emailTemplateLayout;
  }
  
  private static DefaultTemplateLayout createChatTemplateLayout(){
	  // Differs from the email template in three ways: the Chat interaction type, a bottom height
	  // of 50% instead of "200", and a second portlet in the bottom area.
	  DynamicLayout chatLayout            								= new DynamicLayout();
	  chatLayout.setType(LayoutType.VERTICAL.name());
	  chatLayout.setUiId("chat");
	  chatLayout.setInteractionType(InteractionType.Chat.name());
	  
	  Area chatAreaTop                									= createArea(Areas.TOP.getName(), null, "20%", true);
	  
	  Area chatAreaLeft											  	= createArea(Areas.LEFT.getName(), "25%", null, true);
	  
	  Area chatWorkArea													= createArea(Areas.WORKAREA.getName(), null, "600", false);
	  
	  Area chatAreaRight               									= createArea(Areas.RIGHT.getName(), "60%", null, true);
	  
	  Area chatAreaBottom               									= createArea(Areas.BOTTOM.getName(), null, "50%", true);
	  
	  List<Portlet> rightAreaBottomPortlets 								= new ArrayList<Portlet>(); 
	  rightAreaBottomPortlets.add(emcCustomerInfoPortlet);
	  rightAreaBottomPortlets.add(emcCustomerHistoryPortlet);

	  chatAreaRight.setPortlets(rightAreaBottomPortlets);
	  
	  // Chat auto text comes first in the bottom area, ahead of disposition notes.
	  List<Portlet> bottomAreaPortlets 								= new ArrayList<Portlet>(); 
	  bottomAreaPortlets.add(chatAutoTextPortlet);
	  bottomAreaPortlets.add(dispositionNotesPortlet);

	  chatAreaBottom.setPortlets(bottomAreaPortlets);
	  
	  DynamicLayout chatTopAreaSimpleLayout       					= createLayout(chatLayout, chatAreaTop, 0, LayoutType.SIMPLE.name(), "chatTopAreaSimpleLayout");
	  
	  DynamicLayout chatMiddleAreaHorizontalLayout 					= createLayout(chatLayout, null, 1, LayoutType.HORIZONTAL.name(), "chatMiddleAreaHorizontalLayout");

	  DynamicLayout chatLeftAreaSimpleLayout       					= createLayout(chatMiddleAreaHorizontalLayout, chatAreaLeft, 0, LayoutType.SIMPLE.name(), "chatLeftAreaSimpleLayout");

	  DynamicLayout chatWorkAreaSimpleLayout       					= createLayout(chatMiddleAreaHorizontalLayout, chatWorkArea, 1, LayoutType.SIMPLE.name(), "chatWorkAreaSimpleLayout");
	  
	  DynamicLayout chatRightAreaSimpleLayout      					= createLayout(chatMiddleAreaHorizontalLayout, chatAreaRight, 2, LayoutType.SIMPLE.name(), "chatRightAreaSimpleLayout");

	  DynamicLayout chatBottomAreaSimpleLayout     					= createLayout(chatLayout, chatAreaBottom, 2, LayoutType.SIMPLE.name(), "chatBottomAreaSimpleLayout");
	  
	  chatLayout.setTopAreaWidthAsTabArea(true);
	  chatLayout.setBottomAreaWidthAsTabArea(true);
	  
	  DefaultTemplateLayout chatTemplateLayout						= new DefaultTemplateLayout();
	  chatTemplateLayout.setMainVerticalLayout(chatLayout);

	  chatTemplateLayout.setTopAreaLayout(chatTopAreaSimpleLayout);
	  chatTemplateLayout.setMiddleAreaHorizontalLayout(chatMiddleAreaHorizontalLayout);
	  chatTemplateLayout.setLeftAreaLayout(chatLeftAreaSimpleLayout);
	  chatTemplateLayout.setWorkAreaLayout(chatWorkAreaSimpleLayout);
	  chatTemplateLayout.setRightAreaLayout(chatRightAreaSimpleLayout);
	  chatTemplateLayout.setBottomAreaLayout(chatBottomAreaSimpleLayout);

	  chatTemplateLayout.setTitle(chatLayout.getTitle());
	  chatTemplateLayout.setUiId(chatLayout.getUiId());
	  
	  return chatTemplateLayout;
  }
  
  /**
   * Public, and not included in getDefaultTemplateLayouts. Apart from the Voice interaction type
   * and the "voice" prefix on its ids, its areas and portlet placement match the email template.
   * The right area is 60% wide with customer info and history, and the bottom area has height
   * "200" with disposition notes.
   */
  public static DefaultTemplateLayout createEMCVoiceTemplateLayout(){
	  DynamicLayout voiceLayout            							= new DynamicLayout();
	  voiceLayout.setType(LayoutType.VERTICAL.name());
	  voiceLayout.setUiId("voice");
	  voiceLayout.setInteractionType(InteractionType.Voice.name());
	  
	  Area voiceAreaTop                									= createArea(Areas.TOP.getName(), null, "20%", true);
	  
	  Area voiceAreaLeft											  	= createArea(Areas.LEFT.getName(), "25%", null, true);
	  
	  Area voiceWorkArea												= createArea(Areas.WORKAREA.getName(), null, "600", false);
	  
	  Area voiceAreaRight               									= createArea(Areas.RIGHT.getName(), "60%", null, true);
	  
	  Area voiceAreaBottom               									= createArea(Areas.BOTTOM.getName(), null, "200", true);
	  
	  List<Portlet> rightAreaBottomPortlets 								= new ArrayList<Portlet>(); 
	  rightAreaBottomPortlets.add(emcCustomerInfoPortlet);
	  rightAreaBottomPortlets.add(emcCustomerHistoryPortlet);

	  voiceAreaRight.setPortlets(rightAreaBottomPortlets);
	  
	  List<Portlet> bottomAreaPortlets 								= new ArrayList<Portlet>(); 
	  bottomAreaPortlets.add(dispositionNotesPortlet);

	  voiceAreaBottom.setPortlets(bottomAreaPortlets);
	  
	  DynamicLayout voiceTopAreaSimpleLayout       					= createLayout(voiceLayout, voiceAreaTop, 0, LayoutType.SIMPLE.name(), "voiceTopAreaSimpleLayout");
	  
	  DynamicLayout voiceMiddleAreaHorizontalLayout 					= createLayout(voiceLayout, null, 1, LayoutType.HORIZONTAL.name(), "voiceMiddleAreaHorizontalLayout");

	  DynamicLayout voiceLeftAreaSimpleLayout       					= createLayout(voiceMiddleAreaHorizontalLayout, voiceAreaLeft, 0, LayoutType.SIMPLE.name(), "voiceLeftAreaSimpleLayout");

	  DynamicLayout voiceWorkAreaSimpleLayout       					= createLayout(voiceMiddleAreaHorizontalLayout, voiceWorkArea, 1, LayoutType.SIMPLE.name(), "voiceWorkAreaSimpleLayout");
	  
	  DynamicLayout voiceRightAreaSimpleLayout      					= createLayout(voiceMiddleAreaHorizontalLayout, voiceAreaRight, 2, LayoutType.SIMPLE.name(), "voiceRightAreaSimpleLayout");

	  DynamicLayout voiceBottomAreaSimpleLayout     					= createLayout(voiceLayout, voiceAreaBottom, 2, LayoutType.SIMPLE.name(), "voiceBottomAreaSimpleLayout");
	  
	  // As in the other fixed templates, the tab-area flags are set after all child nodes are
	  // created and only on the root.
	  voiceLayout.setTopAreaWidthAsTabArea(true);
	  voiceLayout.setBottomAreaWidthAsTabArea(true);
	  
	  DefaultTemplateLayout emailTemplateLayout						= new DefaultTemplateLayout();
	  emailTemplateLayout.setMainVerticalLayout(voiceLayout);

	  emailTemplateLayout.setTopAreaLayout(voiceTopAreaSimpleLayout);
	  emailTemplateLayout.setMiddleAreaHorizontalLayout(voiceMiddleAreaHorizontalLayout);
	  emailTemplateLayout.setLeftAreaLayout(voiceLeftAreaSimpleLayout);
	  emailTemplateLayout.setWorkAreaLayout(voiceWorkAreaSimpleLayout);
	  emailTemplateLayout.setRightAreaLayout(voiceRightAreaSimpleLayout);
	  emailTemplateLayout.setBottomAreaLayout(voiceBottomAreaSimpleLayout);

	  emailTemplateLayout.setTitle(voiceLayout.getTitle());
	  emailTemplateLayout.setUiId(voiceLayout.getUiId());
	  
	  return emailTemplateLayout;
  }
  
}
