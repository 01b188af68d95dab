/*
 * Builds the CTI profile tree for every project from database queries. setDba must be called
 * before getHierarchy. getHierarchy lists the projects, creates a node for each root profile of a
 * project, and then descends through getCtiChildrenForProfile. That method queries each profile's
 * children by profile and project name and links parent, child and project references.
 */
package com.soltario.jad.global.management.tables;

import com.soltario.jad.config.data.CTINode;
import com.soltario.jad.config.data.CTIProjectNode;
import com.soltario.jad.external.db.JFAPDataBaseAccess;
import com.soltario.jad.logging.LogWrapper;

import java.util.ArrayList;
import java.util.List;

public class CTIHierarchy {

    private JFAPDataBaseAccess dba;

    public void setDba(JFAPDataBaseAccess dba) {
        this.dba = dba;
    }

    public List<CTIProjectNode> getHierarchy(){
        List<CTIProjectNode> projectHierarchy = new ArrayList<CTIProjectNode>();
        List<String> allProjectsForCtiSettings = dba.getAllProjectsForCtiSettings();
        for(String projectName: allProjectsForCtiSettings){
            List<CTINode> hierarchy= new ArrayList<CTINode>();
            CTIProjectNode projectNode = new CTIProjectNode();
            projectHierarchy.add(projectNode);
            projectNode.setProjectName(projectName);
            LogWrapper.debug("CTIHierarchy.getHierarchy for project: "+projectName);
            List<String> roots = dba.getCtiRootProfilesForProject(projectName);
            for(String root : roots){
                LogWrapper.debug("CTIHierarchy.getHierarchy for root: "+root);
                CTINode node = new CTINode();
                node.setProfileName(root);
                hierarchy.add(node);
                node.setProjectNode(projectNode);
            }
            projectNode.setCtiRoots(hierarchy);
            // Children are loaded only after the roots have their project node, because the child
            // query reads the project name from it; each descendant then copies its parent's
            // project node.
            getCtiChildrenForProfile(hierarchy);
        }

        return projectHierarchy;
    }

    // recursively loads the child profiles of every given node
    private void getCtiChildrenForProfile(List<CTINode> nodes) {
        for (CTINode node : nodes) {
            String profileName = node.getProfileName();
            List<String> ctiChildrenForProfile = dba.getCtiChildrenForProfile(profileName, node.getProjectNode().getProjectName());
            for (String child : ctiChildrenForProfile) {
                CTINode childNode = new CTINode();
                childNode.setParent(node);
                LogWrapper.debug("CTIHierarchy.getCtiChildrenForProfile for child: " + child);
                childNode.setProfileName(child);
                node.addChild(childNode);
                childNode.setProjectNode(node.getProjectNode());
            }
            // Depth first: a node's whole subtree is loaded before its next sibling. The profile
            // data must form a tree, since a profile listed among its own descendants would be
            // queried again without end.
            getCtiChildrenForProfile(node.getChildren()); 
        }
    }
}
