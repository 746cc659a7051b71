/*
 * Manages the signed-in user's selection of dataset ids: adding and removing single datasets, and
 * clearing, tagging, zipping or deleting all of them. The routes that change or read the selection
 * answer with selection, which lists the id and name of each selected dataset still in the Store.
 */
package api

import models.User
import play.api.libs.json.Json
import play.api.libs.json.Json.toJson
import play.api.mvc.{Action, Result}
import services.Store

class Selected extends ApiController {
  private def selection(user: User): Result =
    // Ids whose dataset is gone are left out of the reply but stay in user.selected.
    Ok(toJson(user.selected.flatMap(Store.datasets.get).map(d => Json.obj("id" -> d.id, "name" -> d.name))))

  private def selecting(block: User => Unit) = Action(request => withUser(request) { user =>
    block(user)
    selection(user)
  })

  /**
   * The body must carry "dataset" as a string. The change and the reply run only inside
   * withDataset's block for that id.
   */
  private def withSelected(change: (User, models.UUID) => Unit) = JsonAction { (request, json) =>
    withUser(request)(user => (json \ "dataset").asOpt[String].map(models.UUID(_)).map(id => withDataset(id) { _ =>
      change(user, id)
      selection(user)
    }).getOrElse(missing("dataset")))
  }

  def add() = withSelected((user, id) => user.selected = (user.selected :+ id).distinct)

  def remove() = withSelected((user, id) => user.selected = user.selected.filterNot(_ == id))

  def get() = selecting(_ => ())

  def clearAll() = selecting(user => user.selected = Nil)

  def tagAll(tags: List[String]) = selecting { user =>
    user.selected.flatMap(Store.datasets.get).foreach { dataset =>
      dataset.tags = (dataset.tags ++ tags).distinct
      // Re-indexing makes the added tags findable by free-text search at once.
      services.Index.add(dataset)
    }
  }

  def downloadAll() = Action(request => withUser(request) { user =>
    // Zip entries are named by the dataset name followed by the path within it, for example
    // "survey/data/a.csv".
    zipped("selected", java.util.zip.Deflater.DEFAULT_COMPRESSION, user.selected.flatMap(Store.datasets.get).flatMap(d => Store.contents(d).map { case (path, bytes) => s"${d.name}/$path" -> bytes }))
  })

  def deleteAll() = Action(request => withUser(request) { user =>
    val deleted = user.selected.flatMap(Store.datasets.get)
    // The count covers only datasets that still existed, yet the whole selection is cleared.
    deleted.foreach(Store.deleteDataset(_))
    user.selected = Nil
    Ok(Json.obj("deleted" -> deleted.size))
  })
}
