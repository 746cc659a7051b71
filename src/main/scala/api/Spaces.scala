/*
 * Routes for spaces: creating, reading, listing, editing and removing them, attaching datasets and
 * collections, and managing member roles, join requests and followers. Membership lives in the
 * space's userRoles map from e-mail to role. Links to datasets and collections are kept on those
 * objects' spaces lists, so Space's JSON finds them by scanning the Store. withSpace gives each
 * per-space route a 404 for an unknown id.
 */
package api

import models.{Space, UUID}
import play.api.libs.json.Json
import play.api.libs.json.Json.toJson
import play.api.mvc.{Action, Result}
import services.Store

class Spaces extends ApiController {
  /**
   * The only roles that updateUsers and acceptRequest accept.
   */
  private val roles = Set("Admin", "Editor", "Viewer")

  private def withSpace(id: UUID)(block: Space => Result): Result =
    Store.spaces.get(id).map(block).getOrElse(NotFound(toJson(s"Space $id not found")))

  def createSpace() = JsonAction { (request, json) =>
    (json \ "name").asOpt[String].map { name =>
      val user = Store.user(request)
      // Without a signed-in user the space is still created, but with no creator and no Admin.
      val space = new Space(UUID.generate(), name, (json \ "description").asOpt[String].getOrElse(""), user.map(_.email))
      user.foreach(u => space.userRoles(u.email) = "Admin")
      Store.spaces(space.id) = space
      Ok(Json.obj("id" -> space.id))
    }.getOrElse(missing("name"))
  }

  def get(id: UUID) = Action(withSpace(id)(space => Ok(toJson(space))))

  def list(title: Option[String], date: Option[String], limit: Int) = Action(listed(Store.spaces.values, title, date, limit))

  def listCanEdit(title: Option[String], date: Option[String], limit: Int) = Action(request => withUser(request) { user =>
    // Only spaces where the user is Admin or Editor are listed. Spaces where the user is a Viewer
    // or has no role are left out.
    listed(Store.spaces.values.filter(_.userRoles.get(user.email).exists(Set("Admin", "Editor"))), title, date, limit)
  })

  def updateSpace(id: UUID) = JsonAction { (_, json) =>
    // Only fields present in the body change; a missing "name" keeps the old one.
    withSpace(id) { space =>
      (json \ "name").asOpt[String].foreach(space.name = _)
      (json \ "description").asOpt[String].foreach(space.description = _)
      Ok(toJson(space))
    }
  }

  def removeSpace(id: UUID) = Action(withSpace(id) { space =>
    // Removing the map entry alone would leave datasets and collections listing a space that no
    // longer exists, so their spaces lists are cleaned too.
    Store.spaces.remove(id)
    Store.datasets.values.foreach(d => d.spaces = d.spaces.filterNot(_ == id))
    Store.collections.values.foreach(c => c.spaces = c.spaces.filterNot(_ == id))
    Ok(Json.obj("id" -> id))
  })

  def verifySpace(id: UUID) = Action(withSpace(id) { space =>
    space.verified = true
    Ok(toJson(space))
  })

  def addDatasetToSpace(spaceId: UUID, datasetId: UUID) = Action(withSpace(spaceId)(space => withDataset(datasetId) { dataset =>
    dataset.spaces = (dataset.spaces :+ space.id).distinct
    Ok(toJson(space))
  }))

  def removeDataset(spaceId: UUID, datasetId: UUID) = Action(withSpace(spaceId)(space => withDataset(datasetId) { dataset =>
    dataset.spaces = dataset.spaces.filterNot(_ == spaceId)
    Ok(toJson(space))
  }))

  def addCollectionToSpace(spaceId: UUID, collectionId: UUID) = Action(withSpace(spaceId)(space => withCollection(collectionId) { collection =>
    collection.spaces = (collection.spaces :+ space.id).distinct
    Ok(toJson(space))
  }))

  def removeCollection(spaceId: UUID, collectionId: UUID, removeDatasets: Boolean) = Action(withSpace(spaceId)(space =>
    withCollection(collectionId) { collection =>
      collection.spaces = collection.spaces.filterNot(_ == spaceId)
      // With removeDatasets set, each dataset of the collection also leaves the space, even one
      // that was added to it directly.
      if (removeDatasets) collection.datasets.flatMap(Store.datasets.get).foreach(d => d.spaces = d.spaces.filterNot(_ == spaceId))
      Ok(toJson(space))
    }))

  def listDatasets(id: UUID, limit: Integer) = Action(withSpace(id)(_ =>
    listed(Store.datasets.values.filter(_.spaces.contains(id)), None, None, limit)))

  def listCollections(id: UUID, limit: Integer) = Action(withSpace(id)(_ =>
    listed(Store.collections.values.filter(_.spaces.contains(id)), None, None, limit)))

  def updateUsers(id: UUID) = JsonAction { (_, json) =>
    withSpace(id) { space =>
      (json \ "users").asOpt[Map[String, String]].map { users =>
        // All checks run before any change, in this order: an unknown role gives a 400, then an
        // e-mail with no user gives a 404. Only a fully valid map is merged, replacing the roles
        // of e-mails already present and keeping the others.
        users.collectFirst { case (_, role) if !roles(role) => BadRequest(toJson(s"Unknown role $role")) }
          .orElse(users.keys.find(!Store.users.contains(_)).map(email => NotFound(toJson(s"No user $email"))))
          .getOrElse {
            space.userRoles ++= users
            Ok(toJson(space))
          }
      }.getOrElse(missing("users"))
    }
  }

  def removeUser(id: UUID, removeUser: String) = Action(withSpace(id) { space =>
    // Answers 200 whether or not the e-mail had a role.
    space.userRoles.remove(removeUser)
    Ok(toJson(space))
  })

  def acceptRequest(id: UUID, user: String, role: String) = Action(withSpace(id) { space =>
    // A missing request is reported before a bad role, and the request is consumed only once the
    // role is valid.
    if (!space.requests.contains(user)) NotFound(toJson(s"No request from $user"))
    else if (!roles(role)) BadRequest(toJson(s"Unknown role $role"))
    else {
      space.requests.remove(user)
      space.userRoles(user) = role
      Ok(toJson(space))
    }
  })

  def rejectRequest(id: UUID, user: String) = Action(withSpace(id) { space =>
    // remove returns the dropped entry, so its absence gives the 404.
    space.requests.remove(user).map(_ => Ok(toJson(space))).getOrElse(NotFound(toJson(s"No request from $user")))
  })

  def follow(id: UUID) = Action(request => withUser(request)(user => withSpace(id) { space =>
    // distinct keeps a second follow from adding the e-mail twice.
    space.followers = (space.followers :+ user.email).distinct
    Ok(toJson(space))
  }))

  def unfollow(id: UUID) = Action(request => withUser(request)(user => withSpace(id) { space =>
    space.followers = space.followers.filterNot(_ == user.email)
    Ok(toJson(space))
  }))
}
